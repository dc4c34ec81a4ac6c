/*
 * One latitude and longitude point, which Gson reads from the JSON keys lat and lng.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class GeoCodeData(

    @SerializedName("lat")
    val latitude: Double,

    @SerializedName("lng")
    val longitude: Double,
)
