/*
 * Immutable value holding a dial code and phone number, both as strings, plus one language string.
 */
package com.se.passionfruitroom.viewmodel.event

data class AddPhoneAndSpeakableLanguageEventObject(
    val selectedDialCode: String,
    val phoneNumber: String,
    val speakableLanguage: String
)
