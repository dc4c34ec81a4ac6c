package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.SignUpData

/**
 * serialize response data and map response json data to local data
 */
data class SignUpResponseData (
    @SerializedName("user") val signUpData: SignUpData
)
