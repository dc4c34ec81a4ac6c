/*
 * Shows one title and description pair from an inflated layout. setTitle and setDescription each
 * overwrite the text of their own view, so repeated calls keep only the last value.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.se.passionfruitroom.R
import kotlinx.android.synthetic.main.component_room_detail_info_item.view.*

class RoomDetailInfoItemComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    // Inflates with attach set to true so the synthetic view references resolve against this view.
    init {
        LayoutInflater.from(context).inflate(R.layout.component_room_detail_info_item, this, true)
    }

    fun setTitle(title: String) {
        component_room_detail_info_title.text = title
    }

    fun setDescription(description: String) {
        component_room_detail_info_content.text = description
    }
}
