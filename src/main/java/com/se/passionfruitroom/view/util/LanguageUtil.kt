/*
 * Holds the two-letter ISO 639-1 codes of the languages the app offers, together with the fixed
 * list of them shown for choosing.
 */
package com.se.passionfruitroom.view.util

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.LanguageData

class LanguageUtil {
    companion object {
        const val ENGLISH = "en"
        const val VI = "vi"
        const val THAI = "th"
        const val JAPANESE = "ja"
        const val FRENCH = "fr"
        const val SPANISH = "es"
        const val CHINESE = "zh"
        const val KOR = "ko"

        /**
         * Builds a new list on each call, with ids 1 to 8 in list order. Each entry holds, in
         * order, an id, a code constant, a display name and a flag drawable. The display names are
         * literal English text rather than string resources, so they do not change with the device
         * locale.
         */
        fun getTranslatableList(): List<LanguageData> {
            return listOf(
                LanguageData(
                    1,
                    ENGLISH,
                    "English",
                    R.drawable.ic_flag_english
                ),
                LanguageData(
                    2,
                    VI,
                    "Vietnamese",
                    R.drawable.ic_flag_vi
                ),
                LanguageData(
                    3,
                    THAI,
                    "Thai",
                    R.drawable.ic_flag_th
                ),
                LanguageData(
                    4,
                    JAPANESE,
                    "Japanese",
                    R.drawable.ic_flag_japanese
                ),
                LanguageData(
                    5,
                    FRENCH,
                    "French",
                    R.drawable.ic_flag_french
                ),
                LanguageData(
                    6,
                    SPANISH,
                    "Spanish",
                    R.drawable.ic_flag_spanish
                ),
                LanguageData(
                    7,
                    CHINESE,
                    "Chinese",
                    R.drawable.ic_flag_chinese
                ),
                LanguageData(
                    8,
                    KOR,
                    "Korean",
                    R.drawable.ic_flag_korea
                )
            )
        }
    }
}
