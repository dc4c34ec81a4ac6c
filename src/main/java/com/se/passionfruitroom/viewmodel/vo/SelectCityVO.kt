package com.se.passionfruitroom.viewmodel.vo

/**
 * Longitude comes before latitude, so positional constructor calls must keep that order.
 */
data class SelectCityVO(
    val cityCode: Int,
    val longitude: String,
    val latitude: String,
    val language: String
)
