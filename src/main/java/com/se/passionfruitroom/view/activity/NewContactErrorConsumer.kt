/*
 * Logs a failed add-phone request at debug level and does nothing else, so the shown phone list
 * stays as it was.
 */
package com.se.passionfruitroom.view.activity

import android.util.Log

import io.reactivex.functions.Consumer

object NewContactErrorConsumer : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.d("onNewContact", e.message.toString())
    }
}
