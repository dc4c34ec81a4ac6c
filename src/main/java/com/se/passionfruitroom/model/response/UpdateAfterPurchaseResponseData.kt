/*
 * Reply to a purchase update, mapping the "result" flag and the "message" and "description" texts
 * from JSON.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName

data class UpdateAfterPurchaseResponseData(
    @SerializedName("result") val result: Boolean,
    @SerializedName("message") val message: String,
    @SerializedName("description") val description: String
)
