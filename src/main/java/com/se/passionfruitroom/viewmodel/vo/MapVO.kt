/*
 * Groups a district id and name, center coordinates and a GeoCodeData list into one value.
 */
package com.se.passionfruitroom.viewmodel.vo

import com.se.passionfruitroom.model.data.GeoCodeData

data class MapVO(
    val districtId: Int,
    val name: String,
    val centerLat: Double,
    val centerLng: Double,
    val geoCodeList: List<GeoCodeData>
)
