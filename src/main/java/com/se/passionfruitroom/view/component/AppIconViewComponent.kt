/*
 * Wraps the app icon layout in a RelativeLayout. @JvmOverloads produces the four constructor
 * forms, so it can be created from XML or from code.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.se.passionfruitroom.R

class AppIconViewComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.view_app_icon, this, true)
    }
}
