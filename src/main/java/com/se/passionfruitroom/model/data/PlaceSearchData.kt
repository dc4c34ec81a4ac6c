/*
 * Holds one place search result that Gson fills from the JSON keys id, title, lat and lng.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class PlaceSearchData (
        @SerializedName("id")
        val id : Int,

        @SerializedName("title")
        val title: String,

        @SerializedName("lat")
        val latitude: Double,

        @SerializedName("lng")
        val longitude: Double
)
