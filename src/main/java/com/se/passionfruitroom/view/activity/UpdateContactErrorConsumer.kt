/*
 * When a phone update fails, logs the message and then asks the activity to load the phone list
 * again.
 */
package com.se.passionfruitroom.view.activity

import android.util.Log

import io.reactivex.functions.Consumer

class UpdateContactErrorConsumer(private val handler: UpdateContactHandler) : Consumer<Throwable> {
    override fun accept(e: Throwable) {
        Log.d("UpdateContact", e.message.toString())
        handler.activity.getPhoneList()
    }
}
