/*
 * Gson reads the JSON "list" array of a user detail reply into a list of UserData.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.UserData

data class UserDetailResponseData(
    @SerializedName("list") val userData: List<UserData>
)
