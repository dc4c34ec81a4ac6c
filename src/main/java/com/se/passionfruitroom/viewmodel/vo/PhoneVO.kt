/*
 * Holds an id, dial code, phone number and a list of language strings.
 */
package com.se.passionfruitroom.viewmodel.vo

data class PhoneVO(
    val id: Int,
    val dialCode: String,
    val phoneNumber: String,
    val lang: List<String>
)
