/*
 * Holds one app-permission row and fills it from AppPermissionData. bind looks up the permission
 * title, its description and the icon inside the row container, then sets the text and the image
 * resource. It looks the views up again on every bind.
 */
package com.se.passionfruitroom.view.adapter.viewholder

import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.AppPermissionData

import org.jetbrains.anko.imageResource

class AppPermissionViewHolder(val view: View): RecyclerView.ViewHolder(view) {

    /**
     * The cast fails at construction if the layout's container is not a RelativeLayout.
     */
    private val container = view.findViewById<View>(R.id.adapter_app_permission_container) as RelativeLayout

    fun bind(appPermissionData: AppPermissionData) {
        (container.findViewById<View>(R.id.adapter_app_permission_permission) as TextView).text = appPermissionData.permission
        (container.findViewById<View>(R.id.adapter_app_permission_permission2) as TextView).text = appPermissionData.permissionContent
        (container.findViewById<View>(R.id.adapter_app_permission_icon) as ImageView).imageResource = appPermissionData.icon
    }

}
