/*
 * Wraps a JSON object whose "list" array Gson reads into DialCodeData entries.
 */
package com.se.passionfruitroom.model.data

import com.google.gson.annotations.SerializedName

data class DialCodeDataList(
    @SerializedName("list")
    val list: List<DialCodeData>
)
