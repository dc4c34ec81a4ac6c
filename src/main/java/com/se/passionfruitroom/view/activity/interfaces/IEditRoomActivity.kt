/*
 * Declares the contract for a screen that edits an existing room. The screen gets a room id and
 * loads that room's detail. It then renders each section: amenities, price, location, title and
 * description, building type, bedrooms, bathrooms, images and phones. It also handles the contact,
 * district and image-source dialogs, and finally saves with updateRoom or removes the room with
 * delete. Every section display method receives the same RoomDetailData, while displayRoomDetail
 * takes a RoomDetailVO.
 */
package com.se.passionfruitroom.view.activity.interfaces

import android.net.Uri

import com.se.passionfruitroom.model.data.RoomDetailData
import com.se.passionfruitroom.viewmodel.vo.PhoneVO
import com.se.passionfruitroom.viewmodel.vo.RoomDetailVO

interface IEditRoomActivity {

    // *** Render Data *** //
    fun getRoomId()

    fun getRoomDetail(roomId : Int)

    fun displayRoomDetail(roomDetailVO: RoomDetailVO)

    fun displayRoomAmenity(roomDetailData: RoomDetailData)

    fun displayBuildingAmenity(roomDetailData: RoomDetailData)

    fun displayPriceInfo(roomDetailData: RoomDetailData)

    fun displayLocationInfo(roomDetailData: RoomDetailData)

    fun displayRoomTitleAndDescriptionInfo(roomDetailData: RoomDetailData)

    fun displayBuildingType(roomDetailData: RoomDetailData)

    fun displayBedRoom(roomDetailData: RoomDetailData)

    fun displayBathRoom(roomDetailData: RoomDetailData)

    fun displayImageList(roomDetailData: RoomDetailData)

    /**
     * updateImage takes one file name, while updateImageList takes a list of Uri values, so a
     * single image and a batch of images arrive in different forms.
     */
    fun updateImage(fileName: String)

    fun updateImageList(fileNameList: List<Uri>)

    fun displayPhoneList(roomDetailData: RoomDetailData)

    fun getPhoneList()

    fun updatePhoneList(phoneListVO: List<PhoneVO>)

    fun initItemClick()

    fun openPhoneDialog()

    fun onUpdateContact()

    fun onNewContact()

    fun onDistrictSelected()

    fun openImageSourceSelectionDialog()

    fun downloadImage(list: ArrayList<String>)

    fun updateRoom()

    fun delete()

}
