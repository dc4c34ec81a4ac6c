/*
 * Gives the current moment as a new Date on each call.
 */
package com.se.passionfruitroom.view.util

import java.util.Date

class TimeUtil {
    companion object {
        fun getCurrentTime(): Date = Date()
    }
}
