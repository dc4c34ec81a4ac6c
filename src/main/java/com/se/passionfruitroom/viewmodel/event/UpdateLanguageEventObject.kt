/*
 * Holds a single language string as an immutable value object.
 */
package com.se.passionfruitroom.viewmodel.event

data class UpdateLanguageEventObject(
    val language: String
)
