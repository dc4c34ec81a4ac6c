/*
 * Holds one translated room detail: Gson fills title from "r_title", description from
 * "r_description" and the label set from the nested "labels" object.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName
import com.se.passionfruitroom.model.data.TranslatedRoomDetailLabelData

data class TranslatedRoomDetailDataResponse(
    @SerializedName("r_title") val title : String,
    @SerializedName("r_description") val description : String,
    @SerializedName("labels") val labelData :TranslatedRoomDetailLabelData
)
