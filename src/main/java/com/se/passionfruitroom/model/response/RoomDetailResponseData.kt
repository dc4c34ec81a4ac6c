/*
 * Wraps the JSON "list" array of a room detail reply into a list of RoomDetailData.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.RoomDetailData

data class RoomDetailResponseData(
    @SerializedName("list") val roomDetailData : List<RoomDetailData>
)
