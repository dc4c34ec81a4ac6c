/*
 * Holds one room's index and map coordinates, read by Gson from the r_idx, r_lat and r_lng keys.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class RoomClusterData (
        @SerializedName("r_idx")
        val roomId: Int,

        @SerializedName("r_lat")
        val latitude: Double,

        @SerializedName("r_lng")
        val longitude: Double
)
