/*
 * Opens a yes/no confirmation dialog when its view is clicked. Yes passes this listener to
 * DeleteConfirmCallback, which reaches the activity through it. No goes to DeleteDismissCallback,
 * which only closes the dialog.
 */
package com.se.passionfruitroom.view.activity

import android.view.View

import com.afollestad.materialdialogs.MaterialDialog
import com.se.passionfruitroom.R

class DeleteClickListener(val activity: EditRoomActivity): View.OnClickListener {
    override fun onClick(view: View?) {
        if(activity != null){
            MaterialDialog.Builder(activity)
                .title(R.string.app_name)
                .content(R.string.do_you_want_to_delete)
                .positiveText(R.string.yes).onPositive(DeleteConfirmCallback(this))
                .negativeText(R.string.no).onNegative(DeleteDismissCallback)
                .show()
        }
    }
}
