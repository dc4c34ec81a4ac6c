/*
 * Wraps a read-only list of image file names as one upload event value.
 */
package com.se.passionfruitroom.viewmodel.event

data class UploadProcessPage4EventObject(
    val imageFileNameList: List<String>
)
