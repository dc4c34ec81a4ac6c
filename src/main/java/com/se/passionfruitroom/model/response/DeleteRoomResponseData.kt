/*
 * Gson model that reads the JSON "list" array into the result property.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.DeleteRoomData

data class DeleteRoomResponseData(
    @field:SerializedName("list")
    val result: List<DeleteRoomData>
)
