/*
 * Shows one settings row, a title and an image from the inflated item layout, which is attached
 * directly to this RelativeLayout. The setters write straight into the inflated child views, so
 * they work any time after construction.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

class SettingInfoItemComponent @JvmOverloads constructor(
        context: Context, attrs: AttributeSet? = null, defStyle: Int = 0,
        defStyleRes: Int = 0
): RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_user_info_item, this, true)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.component_user_info_item_title).text = title
    }

    /**
     * Takes a drawable resource id, not a bitmap.
     */
    fun setImage(image: Int) {
        findViewById<ImageView>(R.id.component_user_info_item_image).setImageResource(image)
    }

    /**
     * Returns the inner container from the item layout, not this component itself.
     */
    fun getContainer(): RelativeLayout {
        return findViewById(R.id.component_user_info_item_container)
    }
}
