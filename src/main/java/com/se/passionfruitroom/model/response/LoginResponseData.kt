/*
 * Gson model for login replies: a result flag, a message, and a user object that is read from the
 * JSON key "user" into userData.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.UserData

data class LoginResponseData (
    @field:SerializedName("result")
    val result: Boolean,
    @field:SerializedName("message")
    val message: String,
    @field:SerializedName("user")
    val userData: UserData
)
