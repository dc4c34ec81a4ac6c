/*
 * Holds one map area parsed by Gson. The JSON boundary array becomes geoCode, a list of
 * GeoCodeData points kept in JSON order, next to a separate center point.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class MapData(

    @SerializedName("idx")
    val id: Int,

    @SerializedName("province")
    val province: Int,

    @SerializedName("name")
    val name: String,

    @SerializedName("boundary")
    val geoCode: List<GeoCodeData>,

    @SerializedName("center_lat")
    val centerLat: Double,

    @SerializedName("center_lng")
    val centerLng: Double,
)
