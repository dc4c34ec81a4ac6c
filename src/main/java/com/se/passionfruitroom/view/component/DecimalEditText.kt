/*
 * Text field for non-negative decimals: digits and a point, with no sign flag, so no minus can be
 * typed.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.support.v7.widget.AppCompatEditText
import android.text.InputType
import android.util.AttributeSet

/**
 * An edit field that takes decimal numbers.
 */
class DecimalEditText @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatEditText(context, attrs) {
    init {
        // Runs after the superclass has read the XML attributes, so this replaces any inputType
        // set in a layout.
        inputType = InputType.TYPE_CLASS_NUMBER or InputType.TYPE_NUMBER_FLAG_DECIMAL
    }
}
