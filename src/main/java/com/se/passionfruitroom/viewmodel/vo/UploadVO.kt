package com.se.passionfruitroom.viewmodel.vo

/**
 * view object of upload view
 */
data class UploadVO (
    val isLogin:Boolean
)
