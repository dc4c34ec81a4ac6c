/*
 * A phone record parsed by Gson, with snake_case JSON keys mapped onto camelCase properties. The
 * language_code and selected_language values arrive as string lists, so each can hold several
 * codes.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class PhoneData(
    @SerializedName("id")
    val id: Int,

    @SerializedName("phone_number")
    val phoneNumber: String,

    @SerializedName("dial_code")
    val dialCode: String,

    @SerializedName("language_code")
    val langCode: List<String>,

    @SerializedName("selected_language")
    val selectedLang: List<String>,
)
