/*
 * Declares a user info screen that loads the user and their phones, shows the phones as PhoneVO
 * items or an empty state, and saves updates.
 */
package com.se.passionfruitroom.view.activity.interfaces

import com.se.passionfruitroom.viewmodel.vo.PhoneVO

interface IMyInfoActivity {

    fun getUserInfo()

    fun onNewAddInfo()

    fun getPhoneList()

    fun onUpdateInfo()

    fun updateUserInfo()

    fun displayPhoneList(phoneList: List<PhoneVO>)

    fun displayNoPhoneListData()

    fun initItemClick()

}
