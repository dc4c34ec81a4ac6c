/*
 * Holds a lat/lng Double pair; same shape as MapLocationVO, but a separate type.
 */
package com.se.passionfruitroom.viewmodel.vo

data class MapSearchVO(
    val lat: Double,
    val lng: Double
)
