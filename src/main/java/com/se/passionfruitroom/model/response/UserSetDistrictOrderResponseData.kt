/*
 * Wraps the single message string of a response as an immutable value.
 */
package com.se.passionfruitroom.model.response

data class UserSetDistrictOrderResponseData(val message: String)
