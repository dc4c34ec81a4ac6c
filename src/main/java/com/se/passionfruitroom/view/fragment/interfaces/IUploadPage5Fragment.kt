/*
 * Declares an upload page that sets up amenities and its own parameters, validates input and
 * navigates back or next.
 */
package com.se.passionfruitroom.view.fragment.interfaces

interface IUploadPage5Fragment {
    fun isValidForNext(): Boolean
    fun initItemClick()
    fun next()
    fun back()
    fun onFinished()
    fun setupAmenities()
    fun initUploadPage5Params()
}
