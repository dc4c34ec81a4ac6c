package com.se.passionfruitroom

import com.akexorcist.localizationactivity.ui.LocalizationActivity

/**
 * Common base of the app's screens: the language switch comes from LocalizationActivity.
 */
open class BaseActivity : LocalizationActivity()
