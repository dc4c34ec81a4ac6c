package com.se.passionfruitroom.viewmodel.vo

/**
 * Latitude comes before longitude, so positional constructor calls must keep that order.
 */
data class SelectCityVO(
    val cityCode: Int,
    val latitude: String,
    val longitude: String,
    val language: String
)
