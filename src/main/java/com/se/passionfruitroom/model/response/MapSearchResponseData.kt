/*
 * Gson model that reads the JSON "list" array into mapSearchData entries.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.MapSearchData

data class MapSearchResponseData (
    @field:SerializedName("list")
    val mapSearchData: List<MapSearchData>
)
