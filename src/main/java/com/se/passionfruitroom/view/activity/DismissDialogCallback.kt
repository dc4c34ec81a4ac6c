/*
 * Dismisses whichever MaterialDialog it is attached to and does nothing else; UploadClickListener
 * uses it for the no button.
 */
package com.se.passionfruitroom.view.activity

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object DismissDialogCallback: MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        dialog.dismiss()
    }
}
