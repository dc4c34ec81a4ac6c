/*
 * Shows AppPermissionData entries as RecyclerView rows inflated from adapter_app_permission; these
 * rows get no click callback, and the item count is always the list size.
 */
package com.se.passionfruitroom.view.adapter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.ViewGroup

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.AppPermissionData
import com.se.passionfruitroom.view.adapter.viewholder.AppPermissionViewHolder

class AppPermissionListAdapter(val list : List<AppPermissionData>): RecyclerView.Adapter<AppPermissionViewHolder>() {


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AppPermissionViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.adapter_app_permission, parent, false)
        return AppPermissionViewHolder(itemView)
    }

    override fun getItemCount(): Int {
        return list.size
    }

    /**
     * The position indexes straight into the list, so the list must not shrink unless the adapter
     * is notified.
     */
    override fun onBindViewHolder(holder: AppPermissionViewHolder, position: Int) {
        holder.bind(list[position])

    }


}
