/*
 * Asks for confirmation before uploading the room. Yes passes this listener to
 * UploadConfirmCallback, which reaches the activity through it. No only closes the dialog through
 * DismissDialogCallback.
 */
package com.se.passionfruitroom.view.activity

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.se.passionfruitroom.R

class UploadClickListener(val activity: EditRoomActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        MaterialDialog.Builder(activity)
            .title(R.string.app_name)
            .content(R.string.ready_to_upload)
            .positiveText(R.string.yes).onPositive(UploadConfirmCallback(this))
            .negativeText(R.string.no).onNegative(DismissDialogCallback)
            .show()
    }
}
