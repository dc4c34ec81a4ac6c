/*
 * Pairs a required userName with a udid that may be null.
 */
package com.se.passionfruitroom.viewmodel.vo

data class SettingVO(
    val userName: String,
    val udid: String?
)
