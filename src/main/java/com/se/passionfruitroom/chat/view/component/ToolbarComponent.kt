/*
 * A RelativeLayout that inflates the toolbar layout and exposes its left action ImageView and
 * title TextView by looking them up by id on each call. Callers set the icon and title and attach
 * click handling through the returned ImageView.
 */
package com.se.passionfruitroom.chat.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.se.passionfruitroom.R
import org.jetbrains.anko.imageResource

class ToolbarComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyles: Int = 0)
    : RelativeLayout(context, attrs, defStyle, defStyles)
{
    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_toolbar_component, this, true)
    }

    /**
     * imageId is a drawable resource id, applied through the Anko imageResource property.
     */
    fun setActionLeftImage(imageId: Int) {
        val action : ImageView = findViewById(R.id.view_toolbar_component_action_left)
        action.imageResource = imageId
    }

    fun getActionLeft() : ImageView {
        return findViewById(R.id.view_toolbar_component_action_left)
    }

    /**
     * Replaces the whole title text on each call.
     */
    fun setTitle(title: String) {
        val titleView : TextView = findViewById(R.id.view_toolbar_component_title)
        titleView.text = title
    }
}
