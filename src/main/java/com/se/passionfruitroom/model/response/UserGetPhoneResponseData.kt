/*
 * Gson reads the JSON "list" array of a phone lookup reply into PhoneData entries.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.PhoneData

data class UserGetPhoneResponseData(
    @SerializedName("list") val phoneDataList: List<PhoneData>
)
