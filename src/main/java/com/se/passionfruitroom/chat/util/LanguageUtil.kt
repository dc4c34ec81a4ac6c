/*
 * Maps a device language setting string to the language value used for translation by comparing it
 * against ISO code constants, one language per branch.
 */
package com.se.passionfruitroom.chat.util

import com.se.passionfruitroom.chat.model.util.Constant

class LanguageUtil {
    companion object {
        /**
         * Matching is exact string equality, so case or region variants that equal none of the
         * constants fall through; Chinese accepts three codes and Japanese two.
         */
        fun getLanguageForTranslation(deviceLanguageSetting: String) : String {
            if (deviceLanguageSetting == Constant.ENGLISH_ISO_CODE) {
                return Constant.ENGLISH
            } else if (deviceLanguageSetting == Constant.VIETNAMESE_ISO_CODE) {
                return Constant.VI
            } else if (deviceLanguageSetting == Constant.THAI_ISO_CODE) {
                return Constant.THAI
            } else if (deviceLanguageSetting == Constant.CHINESE_ISO_CODE_1 || deviceLanguageSetting == Constant.CHINESE_ISO_CODE_2 || deviceLanguageSetting == Constant.CHINESE_ISO_CODE_3) {
                return Constant.CHINESE
            } else if (deviceLanguageSetting == Constant.SPANISH_ISO_CODE) {
                return Constant.SPANISH
            } else if (deviceLanguageSetting == Constant.FRENCH_ISO_CODE) {
                return Constant.FRENCH
            } else if (deviceLanguageSetting == Constant.KOR_ISO_CODE) {
                return Constant.KOR
            } else if (deviceLanguageSetting == Constant.JAP_ISO_CODE_1 || deviceLanguageSetting == Constant.JAP_ISO_CODE_2) {
                return Constant.JAPANESE
            }
            // Any unmatched input, including an empty string, falls back to Constant.VI.
            return Constant.VI
        }
    }
}
