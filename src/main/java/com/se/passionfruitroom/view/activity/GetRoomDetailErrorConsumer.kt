/*
 * Logs a failed room-detail load at debug level. A null message is logged as the text "null".
 */
package com.se.passionfruitroom.view.activity

import android.util.Log

import io.reactivex.functions.Consumer

object GetRoomDetailErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.d("GetRoomDetail", e.message.toString())
    }
}
