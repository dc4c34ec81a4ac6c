/*
 * SearchRoomViewModel holds one mutable SearchRequestVO, filled with default strings in init. Each
 * update method overwrites some of its fields, mostly by converting Ints to strings.
 * createSearchRequest serializes the current state with Gson, so updates must come before it.
 * selectedDistrict is kept on the view model rather than in the VO, so it never appears in the
 * JSON.
 */
package com.se.passionfruitroom.viewmodel

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.se.passionfruitroom.viewmodel.interfaces.ISearchRoomViewModel
import com.se.passionfruitroom.viewmodel.vo.SearchRequestVO

class SearchRoomViewModel: ISearchRoomViewModel {

    private val searchRequestVO: SearchRequestVO


    /**
     * This value is not copied into searchRequestVO by any method here.
     */
    var selectedDistrict = 0

    init {
        // The arguments are positional, so their order must match SearchRequestVO's constructor.
        // The last one is an empty JsonArray.
        searchRequestVO = SearchRequestVO(
            "0", "0", "0", "50000000",
            "0", "100", "0", "0" , "0",
            "0", "0", "0", "0", "0", "0",
            "0", "0", "0", "0", "0",
            "0", "0", "0", "0", "0",
            "0", "0", "0", "0", "0",
            "0", "0", "0",
            JsonArray()
        )
    }

    override fun updateUsableArea(min: String, max: String) {
        // Both values are stored as given, with no check that min is at most max.
        searchRequestVO.areaSizeMin = min
        searchRequestVO.areaSizeMax = max
    }

    override fun updateRentPrice(min: String, max: String) {
        searchRequestVO.monthlyRentMin = min
        searchRequestVO.monthlyRentMax = max
    }

    override fun updateLocation(districtId: Int) {
        selectedDistrict = districtId
    }

    override fun updateBuildingType(buildingType: Int) {
        // Type 0 sets the field to null, and Gson skips null fields by default, so the key is
        // dropped from the JSON. Any other type, for example 3, is sent as "3".
        if (buildingType == 0){
            searchRequestVO.buildingType = null
        } else {
            searchRequestVO.buildingType = buildingType.toString()
        }
    }

    override fun updateNumbersOfBedRoom(bedroom: String) {
        // The text is stored as given, with no numeric check.
        searchRequestVO.roomCount = "$bedroom"
    }

    override fun updateNumbersOfBathRoom(bathRoom: String) {
        searchRequestVO.restRoomCount = "$bathRoom"
    }

    override fun updateRoomAmenity(airCondition: Int, fan: Int, waterHeater: Int,
                                   furnished: Int, cableTV: Int, phone: Int,
                                   wifi: Int, petAllowed: Int, smokingAllowed: Int,
                                   cleaningService: Int) {

        // Each Int is stored as its decimal string, so 1 becomes "1". Values are not limited to 0
        // or 1.
        searchRequestVO.airConditioning = airCondition.toString()
        searchRequestVO.fan = fan.toString()
        searchRequestVO.waterHeater = waterHeater.toString()
        searchRequestVO.furnished = furnished.toString()
        searchRequestVO.cableTV = cableTV.toString()
        searchRequestVO.phone = phone.toString()
        searchRequestVO.internetWifi = wifi.toString()
        searchRequestVO.petAllowed = petAllowed.toString()
        searchRequestVO.smokingAllowed = smokingAllowed.toString()
        searchRequestVO.cleaningService = cleaningService.toString()

    }


    override fun updateBuildingAmenity(parking: Int, cctv: Int,
                                       beautySalon: Int, securityCard: Int,
                                       elevator: Int, pool: Int,
                                       fitness: Int, laundry: Int,
                                       school: Int, park: Int,
                                       hospital: Int) {
        // Each Int is converted the same way as in updateRoomAmenity.
        searchRequestVO.parking = parking.toString()
        searchRequestVO.cctv = cctv.toString()
        searchRequestVO.beautySalonInBuilding = beautySalon.toString()
        searchRequestVO.securityKeyCard = securityCard.toString()
        searchRequestVO.elevatorInBuilding = elevator.toString()
        searchRequestVO.pool = pool.toString()
        searchRequestVO.fitness = fitness.toString()
        searchRequestVO.laundry = laundry.toString()
        searchRequestVO.school = school.toString()
        searchRequestVO.park = park.toString()
        searchRequestVO.hospital = hospital.toString()
    }


    override fun createSearchRequest(): String{
        // The JSON reflects every update made so far.
        return Gson().toJson(searchRequestVO)
    }

    /**
     * Returns the live instance, so changes made through it reach createSearchRequest.
     */
    override fun getSearchRequest() = searchRequestVO

    override fun updateSpeakableLanguage(lang: JsonArray) {
        // Only the reference is stored, so later edits to lang also appear in the JSON.
        searchRequestVO.speakableLanguage = lang
    }
}
