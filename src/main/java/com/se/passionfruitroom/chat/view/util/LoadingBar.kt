/*
 * Progress dialog built with a message and an optional cancel handler; stop dismisses it only
 * while it is shown, so extra calls do nothing.
 */
package com.se.passionfruitroom.chat.view.util

import android.app.ProgressDialog
import android.content.Context
import android.content.DialogInterface

class LoadingBar(context: Context, message: String, onCancelListener: DialogInterface.OnCancelListener?) : ProgressDialog(context) {
    init {
        setMessage(message)
        setOnCancelListener(onCancelListener)
    }

    fun stop() {
        if (isShowing) dismiss()
    }
}
