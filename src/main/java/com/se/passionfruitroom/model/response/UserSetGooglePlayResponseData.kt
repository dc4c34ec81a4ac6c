/*
 * Gson fills list from the JSON array under key "list" in the response.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName

data class UserSetGooglePlayResponseData (
    @SerializedName("list")
    val list : List<UpdateAfterPurchaseResponseData>
)
