package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

/**
 * One country of DialCode/dial.json.
 */
data class DialCodeData(
    @SerializedName("name")
    val name: String,
    @SerializedName("dial_code")
    val dialCode: String,
    @SerializedName("code")
    val code: String
)
