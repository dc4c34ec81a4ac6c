/*
 * Gson target for a reply whose only field is a boolean result.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class DeleteRoomData(
    @SerializedName("result") val result: Boolean
)
