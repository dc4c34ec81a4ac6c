/*
 * Groups a user id with name and email strings in read-only properties.
 */
package com.se.passionfruitroom.viewmodel.vo

data class MyInfoVO(
    val userId: Int,
    val name: String,
    val email: String
)
