/*
 * Declares the contract for a room detail screen. The screen gets a room id, then loads and
 * displays a RoomDetailVO. It can translate the listing into a language code and show
 * TranslatedRoomDetailData, together with a button whose label arrives as a string. It also lists
 * amenities and images and exposes contact info through a dialog, phone calls and SMS.
 */
package com.se.passionfruitroom.view.activity.interfaces

import com.se.passionfruitroom.model.data.ContactInfoData
import com.se.passionfruitroom.model.data.PhoneData
import com.se.passionfruitroom.model.data.RoomDetailData
import com.se.passionfruitroom.model.data.TranslatedRoomDetailData
import com.se.passionfruitroom.viewmodel.vo.RoomDetailVO

interface IRoomDetailActivity {

    fun getRoomId()

    fun getRoomDetail(roomId : Int)

    fun displayRoomDetail(roomDetailVO: RoomDetailVO)

    fun translate(roomId: Int, langCode: String)

    fun displayOriginalInfoButton(translatedShowOriginal: String)

    fun displayLanguageList()

    fun displayTranslated(translatedData : TranslatedRoomDetailData)

    fun displayRoomAmenityList(roomDetailData: RoomDetailData)

    fun displayBuildingAmenityList(roomDetailData: RoomDetailData)

    fun displayRoomImageList(imageList: List<String>)

    fun openContactInfoDialog(contactInfoData: ContactInfoData)

    fun displayContactInfo(contactInfoData : ContactInfoData)

    fun onBack()

    fun initItemClick()

    fun openPhoneCall(contactInfoData: ContactInfoData)

    /**
     * The SMS body is passed separately from the ContactInfoData it is addressed to.
     */
    fun openSMS(contactInfoData : ContactInfoData, smsMessage : String)

    fun setActionContactInfo(contactInfoData: ContactInfoData, roomDetailVO: RoomDetailVO, phoneList: List<PhoneData>)
}
