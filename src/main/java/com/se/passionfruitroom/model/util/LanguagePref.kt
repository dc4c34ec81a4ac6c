/*
 * Holds two constant key names: a language-chosen flag and the current language.
 */
package com.se.passionfruitroom.model.util

class LanguagePref {
    companion object {
        const val ALREADY_SELECT_LANGUAGE = "ALREADY_SELECT_LANGUAGE"
        const val CURRENT_LANGUAGE = "CURRENT_LANGUAGE"
    }
}
