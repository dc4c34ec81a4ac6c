/*
 * Declares an upload page with district selection, city and language change handlers, currency
 * setup and validated navigation.
 */
package com.se.passionfruitroom.view.fragment.interfaces

interface IUploadPage2Fragment {
    fun onDistrictSelect()
    fun initItemClick()
    fun isValidForNext(): Boolean
    fun next()
    fun back()
    fun onFinished()
    fun onCityChanged()
    fun onLanguageUpdate()
    fun initCurrency()
}
