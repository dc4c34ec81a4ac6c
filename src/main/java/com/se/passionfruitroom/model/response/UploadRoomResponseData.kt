/*
 * Carries only the numeric "status" code that Gson reads from a room upload reply.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName

data class UploadRoomResponseData (
    @SerializedName("status") val status: Int
)
