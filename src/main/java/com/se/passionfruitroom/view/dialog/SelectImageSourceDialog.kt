/*
 * Shows a dialog with two image-source choices and reports which one was tapped. A tap on the
 * camera view sends SELECT_CAMERA to the listener, and a tap on the gallery view sends
 * SELECT_GALLERY. The caller must register the listener with setOnItemClick before any tap,
 * because tapping before that throws.
 */
package com.se.passionfruitroom.view.dialog

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.se.passionfruitroom.R

class SelectImageSourceDialog : DialogFragment() {

    /**
     * The lazy lookup runs on first access, which must happen while view is non-null (from
     * onViewCreated on); the found view is then cached.
     */
    private val camera: ImageView by lazy { view!!.findViewById<ImageView>(R.id.dialog_select_image_camera) }
    private val gallery: ImageView by lazy { view!!.findViewById<ImageView>(R.id.dialog_select_image_gallery) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The transparent window background means only the inflated layout's own background is
        // drawn.
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        setCancelable(true)
        return inflater.inflate(R.layout.dialog_select_image_source, container, false)
    }

    /**
     * This is lateinit, so a click before setOnItemClick throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var itemClick: OnItemClick

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Clicks do not dismiss the dialog; the listener must close it if needed.
        camera.setOnClickListener { itemClick.onSelectImageSourceClick(SELECT_CAMERA) }
        gallery.setOnClickListener { itemClick.onSelectImageSourceClick(SELECT_GALLERY) }
    }

    fun setOnItemClick(itemClick: OnItemClick) {
        this.itemClick = itemClick
    }

    interface OnItemClick {
        fun onSelectImageSourceClick(selectSource: String)
    }

    companion object {
        const val SELECT_CAMERA = "SELECT_CAMERA"
        const val SELECT_GALLERY = "SELECT_GALLERY"
    }
}
