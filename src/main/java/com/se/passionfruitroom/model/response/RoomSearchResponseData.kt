/*
 * Holds room search results, which Gson reads from the JSON "list" array as RoomData entries.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.RoomData

data class RoomSearchResponseData(
    @SerializedName("list") val list: List<RoomData>
)
