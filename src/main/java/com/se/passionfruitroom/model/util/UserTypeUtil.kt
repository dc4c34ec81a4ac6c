/*
 * Five distinct integer user-type codes, running from 1 to 5; no code uses 0.
 */
package com.se.passionfruitroom.model.util

class UserTypeUtil {
    companion object {
        const val USER_TYPE_ADMIN = 1
        const val USER_TYPE_SALE = 2
        const val USER_TYPE_AGENT_CORP = 3
        const val USER_TYPE_AGENT = 4
        const val USER_NORMAL = 5
    }
}
