/*
 * Wraps the toolbar layout and gives callers its back button and a way to set the title text.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.se.passionfruitroom.R

class ToolbarComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Looked up on every access, so callers can attach a click listener to it once the constructor
     * has inflated the layout.
     */
    val back: ImageView get() = findViewById(R.id.component_toolbar_back)

    init {
        LayoutInflater.from(context).inflate(R.layout.component_toolbar, this, true)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.component_toolbar_title).text = title
    }

}
