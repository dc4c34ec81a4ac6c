/*
 * Holds one price as whole Int amounts in USD, VND and THB, read by Gson.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class RoomPriceData (
        @SerializedName("USD")
        val usd: Int,

        @SerializedName("VND")
        val vnd: Int,

        @SerializedName("THB")
        val thaibaht: Int
)
