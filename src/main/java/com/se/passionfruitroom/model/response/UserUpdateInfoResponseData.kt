/*
 * Gson maps the JSON object under key "user" onto the Kotlin property userData.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.UserUpdateInfoData

data class UserUpdateInfoResponseData(
    @SerializedName("user")
    val userData: UserUpdateInfoData
)
