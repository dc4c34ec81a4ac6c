/*
 * Sets the progress layout as its content view and has no other behaviour.
 */
package com.se.passionfruitroom.view.activity

import android.os.Bundle

import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R

class UpdateConfigChangedActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.dialog_progress)
    }
}
