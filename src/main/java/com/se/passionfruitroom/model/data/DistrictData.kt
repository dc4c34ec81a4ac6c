/*
 * Holds one district as Gson reads it: an index, a name and a center point. The Kotlin names
 * differ from the JSON keys, as center_lat becomes lat and nameEN becomes englishName.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class DistrictData(

    @SerializedName("idx")
    val idx: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("center_lat")
    val lat: Double,

    @SerializedName("center_lng")
    val lng: Double,

    @SerializedName("nameEN")
    val englishName: String,
)
