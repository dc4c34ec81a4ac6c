/*
 * Latitude and longitude that Gson reads from the lat and lng keys of a search result's location.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class MapSearchLocationData(
    @SerializedName("lat")
    val lat: Double,
    @SerializedName("lng")
    val lng: Double,
)
