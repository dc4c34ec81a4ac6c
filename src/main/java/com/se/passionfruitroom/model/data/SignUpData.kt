/*
 * Gson fills these four fields from the u_-prefixed JSON keys, which differ from the Kotlin
 * property names.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class SignUpData(
    @SerializedName("u_idx")
    val userId: Int,
    @SerializedName("u_type")
    val userType: Int,
    @SerializedName("u_name")
    val name: String,
    @SerializedName("u_email")
    val email: String
)
