// Replacement for the Louvre image picker (com.andremion.louvre): hands the pick to the platform's image picker, written from this app's calls.
package com.andremion.louvre

import android.app.Activity
import android.content.Intent
import android.net.Uri

class Louvre private constructor(private val activity: Activity) {
    private var maxSelection = Int.MAX_VALUE
    private var mediaTypes = arrayOf("image/*")
    private var requestCode = 0
    private var selection: List<Uri> = emptyList()

    fun setMaxSelection(maxSelection: Int) = apply { this.maxSelection = maxSelection }
    fun setMediaTypeFilter(vararg mediaTypes: String) = apply { this.mediaTypes = arrayOf(*mediaTypes) }
    fun setRequestCode(requestCode: Int) = apply { this.requestCode = requestCode }
    fun setSelection(selection: List<Uri>) = apply { this.selection = selection.toList() }

    /** Starts the platform picker for result; GalleryActivity.getSelection reads what comes back. */
    fun open() {
        lastMaxSelection = maxSelection
        lastSelection = selection
        // Louvre opens its own gallery screen; the platform picker does not enforce the maximum,
        // so getSelection trims.
        activity.startActivityForResult(Intent(Intent.ACTION_GET_CONTENT)
            .setType("image/*")
            .addCategory(Intent.CATEGORY_OPENABLE)
            .putExtra(Intent.EXTRA_MIME_TYPES, mediaTypes)
            .putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxSelection > 1), requestCode)
    }

    companion object {
        internal var lastMaxSelection = Int.MAX_VALUE
        internal var lastSelection: List<Uri> = emptyList()

        @JvmStatic
        fun init(activity: Activity) = Louvre(activity)
    }
}
