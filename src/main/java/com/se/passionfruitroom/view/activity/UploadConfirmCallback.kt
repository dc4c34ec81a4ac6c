/*
 * On yes, stores a new progress dialog on the activity, shows it under the PROGRESS_DIALOG tag,
 * and then calls updateRoom().
 */
package com.se.passionfruitroom.view.activity

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.se.passionfruitroom.view.dialog.ProgressDialog

class UploadConfirmCallback(private val listener: UploadClickListener): MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        // Replaces any earlier instance on the field, so the activity holds the dialog that is now
        // showing.
        listener.activity.progressDialog = ProgressDialog()
        listener.activity.progressDialog.show(listener.activity.supportFragmentManager,"PROGRESS_DIALOG")
        listener.activity.updateRoom()
    }
}
