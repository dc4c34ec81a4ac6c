/*
 * Gson model that maps the JSON "list" array to roomList, a list of RoomClusterData items.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.RoomClusterData

data class RoomClusterResponseData(
    @field:SerializedName("list")
    val roomList: List<RoomClusterData>
)
