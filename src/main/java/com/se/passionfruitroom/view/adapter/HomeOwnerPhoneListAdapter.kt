/*
 * Shows a list of PhoneData rows in a RecyclerView. Each row view is inflated once and given the
 * shared click callback, then refilled with whichever item sits at its position.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.PhoneData
import com.se.passionfruitroom.view.adapter.viewholder.HomeOwnerPhoneListViewHolder

class HomeOwnerPhoneListAdapter(private val list: List<PhoneData>, private val itemClick: HomeOwnerPhoneListViewHolder.OnItemClick) : RecyclerView.Adapter<HomeOwnerPhoneListViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HomeOwnerPhoneListViewHolder {
        // The parent is passed with attachToRoot false, so the row gets the parent's layout params
        // while RecyclerView does the attaching itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.adapter_home_owner_phone, parent, false)
        return HomeOwnerPhoneListViewHolder(view, itemClick)
    }

    override fun getItemCount(): Int = list.count()

    override fun onBindViewHolder(holderPhone: HomeOwnerPhoneListViewHolder, position: Int) {
        holderPhone.bind(list[position])
    }

}
