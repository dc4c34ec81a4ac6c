/*
 * A RelativeLayout wrapper that inflates a layout holding a RecyclerView for chat messages.
 * createList attaches a vertical LinearLayoutManager and the caller's MessageListAdapter, and
 * getList exposes the same RecyclerView for further handling such as scrolling.
 */
package com.se.passionfruitroom.chat.view.component

import android.content.Context
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.adapter.MessageListAdapter
import kotlinx.android.synthetic.main.view_list_messenger_component.view.*

class MessageListComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyles: Int = 0)
    : RelativeLayout(context, attrs, defStyle, defStyles)
{
    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_list_messenger_component, this, true)
    }

    // Sets the layout manager before the adapter because a RecyclerView lays out no items without
    // one, then notifies the adapter so the current data is drawn.
    fun createList(
        context: Context,
        messageListAdapter: MessageListAdapter
    ) {
        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL
        view_list_messenger_list_message.layoutManager = layoutManager
        view_list_messenger_list_message.adapter = messageListAdapter
        messageListAdapter.notifyDataSetChanged()
    }

    fun getList(): RecyclerView {
        return view_list_messenger_list_message
    }
}
