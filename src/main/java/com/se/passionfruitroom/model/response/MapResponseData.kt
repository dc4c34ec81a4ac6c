/*
 * Gson model that maps the JSON "list" array to mapData.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.MapData

data class MapResponseData(
    @field:SerializedName("list")
    val mapData: List<MapData>
)
