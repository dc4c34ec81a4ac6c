package com.se.passionfruitroom.model.data

/* ★★★★★★★★★★★★★★★★★★★ Json Structure ★★★★★★★★★★★★★★★★★★★
 *
 *  data class
 *** title         翻譯標題
 *** description   翻譯描述
 *** translatedLabel{}
 *
 */
data class TranslatedRoomDetailData(
    val title: String,
    val description: String,
    val translatedLabel: TranslatedRoomDetailLabelData
)
