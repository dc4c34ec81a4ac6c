/*
 * Gson fills these three fields from the JSON keys u_idx, u_name and u_avatar given in the
 * annotations.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class SignInWithThirdPartyData(
    @SerializedName("u_idx")
    val userId: Int,
    @SerializedName("u_name")
    val name: String,
    @SerializedName("u_avatar")
    val avatar: String,
)
