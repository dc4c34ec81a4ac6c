/*
 * Labels a millisecond timestamp for chat. Times under a minute old, or in the future, give the
 * just-now string. Older times get a relative span such as five minutes ago.
 */
package com.se.passionfruitroom.chat.util

import android.content.Context
import android.text.format.DateUtils
import com.se.passionfruitroom.R

class TimeUtil {
    companion object {
        fun getTimeAgo(time: Long, context: Context): CharSequence {
            val now = System.currentTimeMillis()
            return if (now - time < DateUtils.MINUTE_IN_MILLIS) context.getString(R.string.chat_just_now)
            else DateUtils.getRelativeTimeSpanString(time, now, DateUtils.MINUTE_IN_MILLIS)
        }
    }
}
