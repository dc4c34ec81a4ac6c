/*
 * Declares an upload page offering only click setup, validation, back/next navigation and
 * finishing.
 */
package com.se.passionfruitroom.view.fragment.interfaces

interface IUploadPage3Fragment {
    fun initItemClick()
    fun isValidatedForNext(): Boolean
    fun next()
    fun back()
    fun onFinished()
}
