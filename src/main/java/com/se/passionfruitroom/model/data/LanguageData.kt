/*
 * A plain language entry with no Gson key mapping; flag is held as an Int.
 */
package com.se.passionfruitroom.model.data

data class LanguageData(
    val id: Int,
    val langCode: String,
    val name: String,
    val flag: Int,
)
