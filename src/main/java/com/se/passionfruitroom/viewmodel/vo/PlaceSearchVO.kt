/*
 * Holds one searchable place: an integer id, two names, and latitude and longitude as doubles.
 */
package com.se.passionfruitroom.viewmodel.vo

data class PlaceSearchVO (
    val id: Int,
    val name: String,
    val englishName: String,
    val latitude: Double,
    val longitude: Double
)
