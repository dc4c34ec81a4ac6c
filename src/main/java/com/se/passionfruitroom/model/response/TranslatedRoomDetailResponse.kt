/*
 * Outer wrapper whose "result" object Gson reads as one TranslatedRoomDetailDataResponse.
 */
package com.se.passionfruitroom.model.response

import com.google.gson.annotations.SerializedName

data class TranslatedRoomDetailResponse(
    @SerializedName("result") val translatedDetailData : TranslatedRoomDetailDataResponse
)
