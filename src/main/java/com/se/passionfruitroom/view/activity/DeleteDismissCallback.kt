/*
 * Closes the delete confirmation dialog when its no button is pressed; nothing is deleted and no
 * other state changes.
 */
package com.se.passionfruitroom.view.activity

import com.afollestad.materialdialogs.DialogAction
import com.afollestad.materialdialogs.MaterialDialog

object DeleteDismissCallback: MaterialDialog.SingleButtonCallback {
    override fun onClick(dialog: MaterialDialog, action: DialogAction) {
        dialog.dismiss()
    }
}
