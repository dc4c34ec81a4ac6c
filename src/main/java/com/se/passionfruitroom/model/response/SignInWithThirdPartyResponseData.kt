/*
 * Gson maps the JSON "user" object of a third-party sign-in reply into one
 * SignInWithThirdPartyData.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.SignInWithThirdPartyData

data class SignInWithThirdPartyResponseData(
    @SerializedName("user") val userData : SignInWithThirdPartyData
)
