/*
 * Gson payload that pairs a user id with a list of phones, read and written under the keys u_idx
 * and more_phone.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class UserUpdateInfoData(@SerializedName("u_idx") val userId: Int,
                              @SerializedName("more_phone") val phoneList: List<PhoneData>)
