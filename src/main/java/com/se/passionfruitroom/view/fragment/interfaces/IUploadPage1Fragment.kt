/*
 * Declares the contact page of the upload flow: loading the user's phones as PhoneVO items or an
 * empty state, adding or updating contacts, validation and back/next navigation.
 */
package com.se.passionfruitroom.view.fragment.interfaces

import com.se.passionfruitroom.viewmodel.vo.PhoneVO

interface IUploadPage1Fragment {
    fun getUserPhone()
    fun initItemClick()
    fun displayPhoneList(list: List<PhoneVO>)
    fun displayEmptyPhoneList()
    fun onUpdateContact()
    fun onNewContact()
    fun validatedForNext(): Boolean
    fun next()
    fun back()
    fun onFinished()
}
