/*
 * Holds eight constant key names for user fields; the class extends BasePref and adds only its
 * companion.
 */
package com.se.passionfruitroom.model.util

class UserPref: BasePref() {
    companion object {
        const val USER_ID = "USER_ID"
        const val NAME = "NAME"
        const val EMAIL = "EMAIL"
        const val PASSWORD = "PASSWORD"
        const val UDID = "UDID"
        const val USER_TYPE = "USER_TYPE"
        const val USER_NAME = "USER_NAME"
        const val USER_CHAT_NODE = "USER_CHAT_NODE"
    }
}
