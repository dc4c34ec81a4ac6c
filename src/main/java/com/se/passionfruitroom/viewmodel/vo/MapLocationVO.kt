/*
 * Holds a latitude and longitude pair as Doubles in read-only properties.
 */
package com.se.passionfruitroom.viewmodel.vo

data class MapLocationVO(
    val latitude: Double,
    val longitude: Double
)
