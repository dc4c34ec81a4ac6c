/*
 * On the yes button, creates a progress dialog, stores it on the activity, shows it, and then
 * calls the activity's delete().
 */
package com.se.passionfruitroom.view.activity

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog
import com.se.passionfruitroom.view.dialog.ProgressDialog

class DeleteConfirmCallback(private val listener: DeleteClickListener): MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        listener.activity.progressDialog = ProgressDialog()
        // The dialog is shown before delete() is called, so it is already on screen while the
        // deletion runs.
        listener.activity.progressDialog.show(listener.activity.supportFragmentManager,"PROGRESS_DIALOG")
        listener.activity.delete()
    }
}
