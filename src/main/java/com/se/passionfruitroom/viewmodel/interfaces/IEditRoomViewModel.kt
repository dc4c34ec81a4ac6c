/*
 * Describes a room-editing contract where the setters return nothing and only updateRoom and
 * deleteRoom return RxJava Observables, so any result reaches the caller only by subscribing to
 * those two streams. Prices, areas and room counts arrive as strings, while the room id, city code
 * and building type are integers.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.model.data.AmenityData
import com.se.passionfruitroom.model.response.DeleteRoomResponseData
import io.reactivex.Observable

interface IEditRoomViewModel {

    fun getLocalInfo()

    fun setCityCode(cityCode: Int)

    fun updateRoom(): Observable<String>

    fun setRoomId(roomId: Int)

    fun setRoomAmenity(roomAmenityList: List<AmenityData>)

    fun setBuildingAmenity(buildingAmenityList: List<AmenityData>)

    fun setBuildingType(buildingType: Int)

    fun setRoomTitleAndDescription(title: String, description: String)

    fun setRoomPrice(rentPerMonth: String, depositPerMonth: String, rentPerWeek: String, depositPerWeek: String, usableArea: String)

    fun setDistrictId(districtId: String, locationName: String, latitude: String, longitude: String)

    fun deleteRoom(roomId: Int): Observable<DeleteRoomResponseData>

    fun deleteImage(index: Int)

    fun setImageList(imagePath: String)

    fun setBedRoom(bedroom: String)

    fun setBathRoom(bathroom: String)
}
