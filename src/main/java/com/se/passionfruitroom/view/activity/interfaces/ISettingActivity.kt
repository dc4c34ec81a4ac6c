/*
 * Declares a settings screen covering auth info, login, contact info, language, contact-us and
 * sign-out confirmation.
 */
package com.se.passionfruitroom.view.activity.interfaces

interface ISettingActivity {

    fun getUserAuthInfo()

    fun openLogin()

    fun openMyContactInfo()

    fun initLanguageOption()

    fun initContactUs()

    fun initMyContactItem()

    fun onBack()

    fun displaySignOutConfirmDialog()

}
