package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

/**
 * The owner's contact card under "user_info" of a room detail.
 */
data class ContactInfoData(
    @SerializedName("company")
    val company: String,
    @SerializedName("logo")
    val logo: String,
    @SerializedName("phone")
    val phone: String,
    @SerializedName("website")
    val website: String?,
    @SerializedName("communicable_lang")
    val communicableLang: List<String>?
)
