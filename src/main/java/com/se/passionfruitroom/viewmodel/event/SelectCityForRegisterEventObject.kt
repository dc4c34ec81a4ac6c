/*
 * Pairs an integer city id with a name string as one immutable value.
 */
package com.se.passionfruitroom.viewmodel.event

data class SelectCityForRegisterEventObject(
    val cityId: Int,
    val name: String
)
