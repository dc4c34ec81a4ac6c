/*
 * Defines one first-launch key constant in a class extending the open BasePref.
 */
package com.se.passionfruitroom.model.util

class AppPref: BasePref() {
    companion object {
        const val IS_APP_FIRST_LAUNCH = "IS_APP_FIRST_LAUNCH"
    }
}
