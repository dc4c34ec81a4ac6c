package com.se.passionfruitroom.model.response

/**
 * response for certain short message
 */
data class StaticResponseData (
    val message: String
)
