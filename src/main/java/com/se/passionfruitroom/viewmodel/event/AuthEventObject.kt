/*
 * Immutable value holding a single authentication type string, compared by value.
 */
package com.se.passionfruitroom.viewmodel.event

data class AuthEventObject(
    val authType: String
)
