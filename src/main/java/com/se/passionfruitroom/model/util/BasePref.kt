/*
 * Open base holding two constants: a preferences name and an empty-string value.
 */
package com.se.passionfruitroom.model.util

open class BasePref {
    companion object {
        const val APP_PREF = "RentExpressPref"
        const val EMPTY_STRING_VALUE = ""
    }
}
