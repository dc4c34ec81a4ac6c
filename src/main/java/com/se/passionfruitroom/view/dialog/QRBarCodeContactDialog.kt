/*
 * Shows a non-cancelable dialog, with a transparent window background, whose only content is a
 * SimpleDraweeView loaded from a fixed URI.
 */
package com.se.passionfruitroom.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.facebook.drawee.view.SimpleDraweeView
import com.se.passionfruitroom.R

class QRBarCodeContactDialog : DialogFragment() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog.getWindow()!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // With cancelable off, pressing back or touching outside does not close the dialog.
        setCancelable(false)
        val root = inflater.inflate(R.layout.dialog_qrbar_contact, container, false)

        // The drawee view fetches and displays the image from this URI by itself, and nothing else
        // in the dialog changes it.
        root.findViewById<SimpleDraweeView>(R.id.dialog_qrbar_contact_qr).setImageURI("http://line.me/ti/p/@sample_account")
        return root
    }
}
