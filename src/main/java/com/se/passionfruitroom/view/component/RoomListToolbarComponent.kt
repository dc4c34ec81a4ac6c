/*
 * Room list toolbar that inflates its own layout as children during init, then lets callers set
 * the title, hide the sort control, or take the back button and sort container to attach
 * listeners. Each member finds its view by id on every call, so no view is cached.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

import kotlin.jvm.JvmOverloads

class RoomListToolbarComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_toolbar_room_list, this, true)
    }

    fun setTitle(title: String) {
        findViewById<TextView>(R.id.component_toolbar_room_list_title).text = title
    }

    /**
     * GONE removes the sort container from layout. The sort getter still returns the hidden view.
     */
    fun hideSort() {
        findViewById<RelativeLayout>(R.id.component_toolbar_room_list_sort_container).visibility = View.GONE
    }

    val back: ImageView get() = findViewById(R.id.component_toolbar_room_list_back)
    val sort: RelativeLayout get() = findViewById(R.id.component_toolbar_room_list_sort_container)
}
