/*
 * Holds one response message string; data class equality compares only that string.
 */
package com.se.passionfruitroom.model.response

data class VersionResponseData(val message: String)
