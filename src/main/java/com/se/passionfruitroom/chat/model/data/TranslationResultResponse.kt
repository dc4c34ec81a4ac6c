/*
 * Gson maps the JSON keys result, text_original and text onto these fields, so textResult is read
 * from the key text.
 */
package com.se.passionfruitroom.chat.model.data

import com.google.gson.annotations.SerializedName

data class TranslationResultResponse(
		@SerializedName("result")
		val result: String,
		@SerializedName("text_original")
		val textOriginal: String,
		@SerializedName("text")
		val textResult: String
)
