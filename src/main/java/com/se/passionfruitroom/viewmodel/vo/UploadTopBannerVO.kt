/*
 * Pairs a banner id with an image value that is stored as an integer.
 */
package com.se.passionfruitroom.viewmodel.vo

data class UploadTopBannerVO (
    val bannerId: Int,
    val bannerImage: Int
)
