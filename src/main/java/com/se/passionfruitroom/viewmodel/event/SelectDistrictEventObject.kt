/*
 * Holds a district id and name, with latitude and longitude kept as strings, not numbers.
 */
package com.se.passionfruitroom.viewmodel.event

data class SelectDistrictEventObject(
    val districtId: Int,
    val name: String,
    val latitude: String,
    val longitude: String
)
