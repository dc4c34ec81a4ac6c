/*
 * A named search result whose nested location object Gson maps to MapSearchLocationData.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class MapSearchData(
    @SerializedName("name")
    val name: String,
    @SerializedName("location")
    val locationData: MapSearchLocationData,
)
