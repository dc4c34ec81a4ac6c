/*
 * Gson model that holds the integer bookmark value from the JSON.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName

data class FavoriteResponse(
    @field:SerializedName("bookmark")
    val bookmark: Int
)
