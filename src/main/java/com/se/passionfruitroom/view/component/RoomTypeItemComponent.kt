/*
 * List item view for a room type that inflates a title and an image into itself. The two setters
 * write straight into those views and keep no state, so rebinding the view for another item simply
 * overwrites both.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

import kotlin.jvm.JvmOverloads

import org.jetbrains.anko.find

class RoomTypeItemComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_room_type_item, this, true)
    }

    fun setTitle(title: String) {
        find<TextView>(R.id.component_room_type_item_title).text = title
    }

    /**
     * image is a drawable resource id.
     */
    fun setImage(image: Int) {
        find<ImageView>(R.id.component_room_type_item_image).setImageResource(image)
    }
}
