/*
 * Wraps a list of Android Uri values, and equality compares the list contents in order.
 */
package com.se.passionfruitroom.viewmodel.event

import android.net.Uri

data class SelectedImageFromGalleryEventObject(
    val selectedImageList: List<Uri>
)
