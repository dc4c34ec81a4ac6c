/*
 * Declares the image upload page: a default image list, gallery picks as Uri lists, per-file image
 * updates, validation and navigation.
 */
package com.se.passionfruitroom.view.fragment.interfaces

import android.net.Uri

interface IUploadPage4Fragment {
    fun isValidatedForNext(): Boolean
    fun initItemClick()
    fun initDefaultUploadImageList()
    fun next()
    fun onFinished()
    fun back()
    fun updateImage(fileName: String)
    fun onSelectedImageFromGallery(list: List<Uri>)
}
