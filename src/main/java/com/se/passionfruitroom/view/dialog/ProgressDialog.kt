/*
 * Shows a progress layout as a dialog with a transparent window background. The user cannot cancel
 * it, so the code that shows it must also dismiss it.
 */
package com.se.passionfruitroom.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import com.se.passionfruitroom.R

class ProgressDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps do not close this dialog.
        isCancelable = false
        return inflater.inflate(R.layout.dialog_progress, container, false)
    }

}
