/*
 * Builds a room search request one criterion at a time. The update methods return nothing,
 * getSearchRequest returns the SearchRequestVO directly, and createSearchRequest returns the
 * request as a String.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.google.gson.JsonArray
import com.se.passionfruitroom.viewmodel.vo.SearchRequestVO

interface ISearchRoomViewModel {

    fun getSearchRequest(): SearchRequestVO

    fun updateLocation(districtId: Int)

    fun updateRentPrice(min: String, max: String)

    fun updateUsableArea(min: String, max: String)

    fun updateNumbersOfBedRoom(bedroom: String)

    fun updateNumbersOfBathRoom(bathRoom: String)

    fun updateBuildingType(buildingType: Int)

    /**
     * Each amenity is passed as a separate Int flag.
     */
    fun updateBuildingAmenity(
            parking: Int, cctv: Int, beautySalon: Int,
            securityCard: Int, elevator: Int, pool: Int,
            fitness: Int, laundry: Int, school: Int, park: Int, hospital: Int)

    fun updateRoomAmenity(
            airCondition: Int, fan: Int, waterHeater: Int, furnished: Int, cableTV: Int,
            phone: Int, wifi: Int, petAllowed: Int, smokingAllowed: Int, cleaningService: Int)

    fun createSearchRequest(): String

    /**
     * Languages come in as a Gson JsonArray.
     */
    fun updateSpeakableLanguage(lang: JsonArray)
}
