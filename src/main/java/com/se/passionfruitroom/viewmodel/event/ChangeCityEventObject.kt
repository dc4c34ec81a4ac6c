/*
 * Carries an integer city code with latitude and longitude held as doubles.
 */
package com.se.passionfruitroom.viewmodel.event

data class ChangeCityEventObject(
    val cityCode: Int,
    val latitude: Double,
    val longitude: Double
)
