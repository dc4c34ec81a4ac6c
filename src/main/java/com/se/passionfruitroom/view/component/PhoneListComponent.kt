/*
 * Shows a list of phone numbers through an embedded MyRecyclerViewComponent and exposes the
 * TextView for adding a number. setPhoneList first clears the loading and refresh indicators, then
 * installs a PhoneListAdapter built from a mutable copy of the given list.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.adapter.PhoneListAdapter
import com.se.passionfruitroom.view.adapter.viewholder.UserPhoneListViewHolder
import com.se.passionfruitroom.viewmodel.vo.PhoneVO

class PhoneListComponent @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_phone_list, this, true)
    }

    fun getPhoneList(): MyRecyclerViewComponent? {
        return findViewById(R.id.component_phone_list_list)
    }

    /**
     * The !! calls throw if component_phone_list_list is absent from the inflated layout. Because
     * toMutableList makes a copy, any changes the adapter makes leave the caller's list unchanged.
     */
    fun setPhoneList(list : List<PhoneVO>, itemClick : UserPhoneListViewHolder.OnItemClick ){
        getPhoneList()!!.displayProgress(false)
        getPhoneList()!!.displayRefresh(false)

        val adapter = PhoneListAdapter(list.toMutableList(), itemClick)
        getPhoneList()!!.setPhoneListAdapter(adapter)

    }

    /**
     * The view is looked up again on each access; nothing is kept in a backing field.
     */
    val addMobileNumber: TextView
        get() = findViewById(R.id.component_phone_list_add_phone)


}
