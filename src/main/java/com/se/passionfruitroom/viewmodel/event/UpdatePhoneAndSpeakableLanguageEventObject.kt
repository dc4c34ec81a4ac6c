/*
 * Immutable carrier for a phone's id, dial code and number, plus a Gson array of speakable
 * languages.
 */
package com.se.passionfruitroom.viewmodel.event

import com.google.gson.JsonArray

data class UpdatePhoneAndSpeakableLanguageEventObject(
    val phoneId: Int,
    val selectedDialCode: String,
    val phoneNumber: String,
    val speakableLanguage: JsonArray
)
