/*
 * Holds one user record mapped by Gson from JSON; each property reads the key in its
 * SerializedName annotation, so JSON "connections" fills the Boolean connection.
 */
package com.se.passionfruitroom.chat.model.data

import com.google.gson.annotations.SerializedName

data class UsersData(
    @SerializedName("UDID")
    val udid: Int,
    @SerializedName("avatarURL")
    val avatarUrl: String,
    @SerializedName("connections")
    val connection: Boolean,
    @SerializedName("created")
    val created: Long,
    @SerializedName("displayName")
    val displayName: String,
    @SerializedName("lastOnline")
    val lastOnline: String,
    @SerializedName("updated")
    val updated: Long,
    @SerializedName("userID")
    val userId: Int){

}
