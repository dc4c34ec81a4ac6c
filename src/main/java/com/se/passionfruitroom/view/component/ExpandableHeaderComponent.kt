/*
 * Inflates a fixed header layout into this RelativeLayout and adds no behaviour of its own.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.se.passionfruitroom.R

class ExpandableHeaderComponent @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0) : RelativeLayout(context, attrs,  defStyle,  defStyleRes) {

    init {
        // Attaching to this view means any child lookups by callers go through this component.
        LayoutInflater.from(context).inflate(R.layout.component_expandable_header, this, true)
    }

}
