/*
 * Shows a dialog that cannot be cancelled and lists the permissions the app uses, each with an
 * icon, a title and a description, then reports the OK tap to the host. The host must call
 * setOnOKButtonClick before the user taps OK, because the click reads okButtonClick, a lateinit
 * field. onResume builds a new list and adapter every time the dialog comes back to the
 * foreground.
 */
package com.se.passionfruitroom.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.AppPermissionData
import com.se.passionfruitroom.view.adapter.AppPermissionListAdapter

class PermissionDialog : DialogFragment() {

    companion object {
        const val TAG = "PermissionDialog"
    }

    /**
     * Set only through setOnOKButtonClick. Tapping OK before it is set throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var okButtonClick: onButtonClick

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        dialog!!.window!!.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        // Back presses and outside taps are ignored, and nothing here calls dismiss, so closing
        // the dialog is left to the onOKClick handler.
        isCancelable = false

        val view = inflater.inflate(R.layout.dialog_permission, container, false)
        view.findViewById<TextView>(R.id.dialog_app_permission_ok).setOnClickListener { okButtonClick.onOKClick() }


        return view
    }

    override fun onResume() {
        super.onResume()

        createAppPermissionList()

    }

    /**
     * Builds two entries, location and photo/camera, from string and drawable resources, then
     * attaches them to the RecyclerView in a vertical list.
     */
    private fun createAppPermissionList() {
        val permissionList = ArrayList<AppPermissionData>()

        val gps = context!!.getString(R.string.permission_gps)
        val gpsContent = context!!.getString(R.string.permission_gps_2)
        permissionList.add(AppPermissionData(R.drawable.ic_gps, gps, gpsContent))

        val photoAndCamera = context!!.getString(R.string.permission_photo_and_camera)
        val photoAndCameraContent = context!!.getString(R.string.permission_photo_and_camera_2)
        permissionList.add(AppPermissionData(R.drawable.ic_photo_and_camera, photoAndCamera, photoAndCameraContent))

        val layoutManager = LinearLayoutManager(context)
        layoutManager.orientation = LinearLayoutManager.VERTICAL

        view!!.findViewById<RecyclerView>(R.id.dialog_app_permission_list).layoutManager = layoutManager
        val adapter = AppPermissionListAdapter(permissionList)
        view!!.findViewById<RecyclerView>(R.id.dialog_app_permission_list).adapter = adapter
        // The adapter is new and already holds the full list, so this refresh has nothing new to
        // redraw.
        view!!.findViewById<RecyclerView>(R.id.dialog_app_permission_list).adapter!!.notifyDataSetChanged()
    }

    fun setOnOKButtonClick(okButtonClick: onButtonClick) {
        this.okButtonClick = okButtonClick
    }

    /**
     * Callback the host implements to receive the OK tap.
     */
    interface onButtonClick {
        fun onOKClick()
    }

}
