/*
 * Holds a single currentCity string, with equality decided by its contents.
 */
package com.se.passionfruitroom.viewmodel.vo

data class MainVO(
    val currentCity: String
)
