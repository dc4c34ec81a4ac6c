/*
 * Holds one image path as a plain string, with no validation.
 */
package com.se.passionfruitroom.viewmodel.vo

data class UploadImageVO(
    val imagePath: String
)
