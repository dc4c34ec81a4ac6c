/*
 * Declares an activity with no members beyond those inherited from BaseActivity.
 */
package com.se.passionfruitroom.view.activity

import com.se.passionfruitroom.BaseActivity

class SettingAuthActivity : BaseActivity()
