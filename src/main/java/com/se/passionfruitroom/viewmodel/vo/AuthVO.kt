/*
 * Groups a user id with name and avatar strings in read-only properties.
 */
package com.se.passionfruitroom.viewmodel.vo

data class AuthVO(
    val userId: Int,
    val name: String,
    val avatar: String
)
