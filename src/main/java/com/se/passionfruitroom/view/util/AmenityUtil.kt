/*
 * Maps a room's 0/1 amenity flags to and from a fixed catalog of AmenityData entries for display.
 * Two factory methods build fresh catalogs: ids 1–10 for in-room amenities and 11–21 for building
 * amenities, with labels resolved from string resources through the given Context. The
 * createSelected methods turn RoomDetailData flags into those ids, the createActivated methods
 * mark the matching catalog entries active, and getSelectedBy turns an entry's active state back
 * into 1 or 0. The id numbers in the flag methods and in the catalogs must stay in step.
 */
package com.se.passionfruitroom.view.util

import android.content.Context

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.AmenityData
import com.se.passionfruitroom.model.data.RoomDetailData

/**
 * All members live in the companion object, so they are called on the class without creating an
 * instance.
 */
class AmenityUtil {
    companion object{
        /**
         * Returns the room catalog with each entry whose id comes from the room's set flags marked
         * active, by comparing every catalog entry against every selected id. Example:
         * airConditioning = 1 and internetWifi = 1 give selected ids [1, 7], so entries 1 and 7
         * become active and the other eight keep their constructed state.
         */
        fun createActivatedRoomAmenity(context: Context, roomDetailData: RoomDetailData): List<AmenityData> {
            val selectedAmenities = createSelectedRoomAmenity(roomDetailData)
            // A fresh catalog is built on every call, so setting active here changes no list held
            // by another caller.
            val listData = getRoomAmenityList(context)
            listData.forEach { amenityData ->
                selectedAmenities.forEach { selectedId ->
                    if (amenityData.id == selectedId) {
                        // Only ever switches entries on; nothing in this method sets active back
                        // to false.
                        amenityData.active = true
                    }
                }
            }
            return listData
        }

        /**
         * Building counterpart of createActivatedRoomAmenity, using ids 11–21 and a fresh building
         * catalog; for example parking = 1 and pool = 1 activate entries 11 and 16.
         */
        fun createActivatedBuildingAmenity(context: Context, roomDetailData: RoomDetailData): List<AmenityData> {
            val selectedAmenities = createSelectedBuildingAmenity(roomDetailData)
            val listData = getBuildingAmenityList(context)
            listData.forEach { amenityData ->
                selectedAmenities.forEach { selectedId ->
                    if (amenityData.id == selectedId){
                        amenityData.active = true
                    }
                }
            }
            return listData
        }

        /**
         * Collects, in ascending order, the building amenity id for every RoomDetailData flag that
         * equals exactly 1; any other value, such as 0 or 2, leaves that id out, and a room with
         * no flags set yields an empty list. These ids must match the ones in
         * getBuildingAmenityList, or the activation step finds no entry to mark.
         */
        fun createSelectedBuildingAmenity(roomDetailData: RoomDetailData): List<Int> {
            val selectedAmenities = arrayListOf<Int>()

            if (roomDetailData.parking == 1) {
                selectedAmenities.add(11)
            }

            if (roomDetailData.cctv == 1) {
                selectedAmenities.add(12)
            }

            if (roomDetailData.beautySalon == 1) {
                selectedAmenities.add(13)
            }

            if (roomDetailData.securityKeycard == 1) {
                selectedAmenities.add(14)
            }

            if (roomDetailData.elevator == 1) {
                selectedAmenities.add(15)
            }

            if (roomDetailData.pool == 1) {
                selectedAmenities.add(16)
            }

            if (roomDetailData.fitness == 1) {
                selectedAmenities.add(17)
            }

            if (roomDetailData.laundry == 1) {
                selectedAmenities.add(18)
            }

            if (roomDetailData.school == 1) {
                selectedAmenities.add(19)
            }

            if (roomDetailData.park == 1) {
                selectedAmenities.add(20)
            }

            if (roomDetailData.hospital == 1) {
                selectedAmenities.add(21)
            }
            return selectedAmenities
        }

        /**
         * Same rule for the in-room flags, giving ids 1–10 that must match getRoomAmenityList; for
         * example fan = 1 and cleaning = 1 give [2, 10].
         */
        fun createSelectedRoomAmenity(roomDetailData: RoomDetailData): List<Int> {

            val selectedAmenities =  arrayListOf<Int>()
            if (roomDetailData.airConditioning == 1) {
                selectedAmenities.add(1)
            }

            if (roomDetailData.fan == 1) {
                selectedAmenities.add(2)
            }

            if (roomDetailData.waterHeater == 1) {
                selectedAmenities.add(3)
            }

            if (roomDetailData.furnished == 1) {
                selectedAmenities.add(4)
            }

            if (roomDetailData.cableTV == 1) {
                selectedAmenities.add(5)
            }

            if (roomDetailData.phoneRoom == 1) {
                selectedAmenities.add(6)
            }

            if (roomDetailData.internetWifi == 1) {
                selectedAmenities.add(7)
            }

            if (roomDetailData.petAllowed == 1) {
                selectedAmenities.add(8)
            }

            if (roomDetailData.smokingAllowed == 1) {
                selectedAmenities.add(9)
            }

            if (roomDetailData.cleaning == 1) {
                selectedAmenities.add(10)
            }

            return selectedAmenities

        }

        /**
         * Converts one catalog entry's active state back to a 0/1 flag, the inverse of the
         * createSelected mapping. The first entry with the id decides; an id absent from the list
         * also gives 0, so a missing entry cannot be told apart from an inactive one. Example:
         * entry 12 active gives 1, entry 13 inactive gives 0, id 99 gives 0.
         */
        fun getSelectedBy(id: Int, listData: List<AmenityData>) : Int{
            var flag = 0
            val amenity = listData.find { it.id == id }
            if (amenity != null) {
                flag = if (amenity.active) 1 else 0
            }

            return flag
        }

        /**
         * Renames the first entry with the given id in place and returns the same list instance,
         * so the caller's list changes too; an unknown id leaves every name as it was.
         */
        fun updateAmenityTranslatedName(id: Int, translated: String, listData: List<AmenityData>) : List<AmenityData>{
            listData.find { it.id == id }?.apply {
                name = translated
            }
            return listData
        }

        /**
         * Returns the catalog entries whose ids appear in amenityIdList, each flagged
         * displayingOnly, taken from the room catalog when isRoomList is true and from the
         * building catalog otherwise.
         */
        fun getAvailableAmenity(context: Context, isRoomList: Boolean, amenityIdList: List<Int>): List<AmenityData> {
            var tempList = emptyList<AmenityData>()
            val finalList = ArrayList<AmenityData>()

            // Ids that belong to the other catalog match nothing here and are dropped.
            tempList = if (isRoomList) {
                getRoomAmenityList(context)
            } else {
                getBuildingAmenityList(context)
            }

            // The outer loop walks the catalog, so results follow catalog order rather than the
            // order of amenityIdList, and an id listed twice adds the same entry twice. Example:
            // isRoomList = true with [7, 2, 15] returns entries 2 then 7; 15 is a building id and
            // is skipped.
            tempList.forEach { amenity ->
                amenityIdList.forEach { id ->
                    if (amenity.id == id) {
                        amenity.displayingOnly = true
                        finalList.add(amenity)
                    }
                }
            }
            return finalList
        }

        /**
         * Builds a new list of the ten in-room amenities, ids 1 to 10, each with a label read from
         * string resources through context so it follows the current locale, three drawable
         * resource ids, and both boolean arguments false. New objects are created on every call,
         * which lets the other methods set active, name and displayingOnly without affecting other
         * callers.
         */
        fun getRoomAmenityList(context: Context) : List<AmenityData> {
            return listOf(
                AmenityData(
                    1,
                    context.getString(R.string.air_conditioning),
                    false,
                    R.drawable.ic_amenity_air_conditioning,
                    R.drawable.ic_amenity_air_conditioning_put,
                    false,
                    R.drawable.ic_air_conditioning_s
                ),
                AmenityData(
                    2,
                    context.getString(R.string.fan),
                    false,
                    R.drawable.ic_amenity_fan,
                    R.drawable.ic_amenity_fan_put,
                    false,
                    R.drawable.ic_fan_s
                ),
                AmenityData(
                    3,
                    context.getString(R.string.water_heater),
                    false,
                    R.drawable.ic_amenity_water_heater,
                    R.drawable.ic_amenity_water_heater_put,
                    false,
                    R.drawable.ic_water_heater_s
                ),
                AmenityData(
                    4,
                    context.getString(R.string.furnished),
                    false,
                    R.drawable.ic_amenity_furnished,
                    R.drawable.ic_amenity_furnished_put,
                    false,
                    R.drawable.ic_furnished_s
                ),
                AmenityData(
                    5,
                    context.getString(R.string.cable_tv),
                    false,
                    R.drawable.ic_amenity_cable_tv,
                    R.drawable.ic_amenity_cable_tv_put,
                    false,
                    R.drawable.ic_cable_tv_s
                ),
                AmenityData(
                    6,
                    context.getString(R.string.phone),
                    false,
                    R.drawable.ic_amenity_info_phone,
                    R.drawable.ic_amenity_info_phone_put,
                    false,
                    R.drawable.ic_info_phone_s
                ),
                AmenityData(
                    7,
                    context.getString(R.string.wifi),
                    false,
                    R.drawable.ic_amenity_internet_wifi,
                    R.drawable.ic_amenity_internet_wifi_put,
                    false,
                    R.drawable.ic_internet_wifi_s
                ),
                AmenityData(
                    8,
                    context.getString(R.string.pet_allowed),
                    false,
                    R.drawable.ic_amenity_pets_allowed,
                    R.drawable.ic_amenity_pets_allowed_put,
                    false,
                    R.drawable.ic_pets_allowed_s
                ),
                AmenityData(
                    9,
                    context.getString(R.string.smoking_allowed),
                    false,
                    R.drawable.ic_amenity_smoking_allowed,
                    R.drawable.ic_amenity_smoking_allowed_put,
                    false,
                    R.drawable.ic_smoking_allowed_s
                ),
                AmenityData(
                    10,
                    context.getString(R.string.cleaning_service),
                    false,
                    R.drawable.ic_amenity_cleaning_service,
                    R.drawable.ic_amenity_cleaning_service_put,
                    false,
                    R.drawable.ic_cleaning_service_s
                )
            )
        }

        /**
         * Builds the eleven building amenities, ids 11 to 21, in the same shape and with the same
         * fresh-per-call objects as getRoomAmenityList; the two id ranges do not overlap, so an id
         * alone tells which catalog it belongs to.
         */
        fun getBuildingAmenityList(context: Context) : List<AmenityData> {
            return listOf(
                AmenityData(
                    11,
                    context.getString(R.string.parking),
                    false,
                    R.drawable.ic_amenity_parking,
                    R.drawable.ic_amenity_parking_put,
                    false,
                    R.drawable.ic_parking_s
                ),
                AmenityData(
                    12,
                    context.getString(R.string.cctv),
                    false,
                    R.drawable.ic_amenity_cctv,
                    R.drawable.ic_amenity_cctv_put,
                    false,
                    R.drawable.ic_cctv_s
                ),
                AmenityData(
                    13,
                    context.getString(R.string.beauty_salon),
                    false,
                    R.drawable.ic_amenity_beauty_salon_in_building,
                    R.drawable.ic_amenity_beauty_salon_in_building_put,
                    false,
                    R.drawable.ic_beauty_salon_in_building_s
                ),
                AmenityData(
                    14,
                    context.getString(R.string.security_card),
                    false,
                    R.drawable.ic_amenity_security_keycard,
                    R.drawable.ic_amenity_security_keycard_put,
                    false,
                    R.drawable.ic_security_keycard_s
                ),
                AmenityData(
                    15,
                    context.getString(R.string.elevator),
                    false,
                    R.drawable.ic_amenity_elevator_in_building,
                    R.drawable.ic_amenity_elevator_in_building_put,
                    false,
                    R.drawable.ic_elevator_in_building_s
                ),
                AmenityData(
                    16,
                    context.getString(R.string.pool),
                    false,
                    R.drawable.ic_amenity_pool,
                    R.drawable.ic_amenity_pool_put,
                    false,
                    R.drawable.ic_pool_s
                ),
                AmenityData(
                    17,
                    context.getString(R.string.fitness),
                    false,
                    R.drawable.ic_amenity_fitness,
                    R.drawable.ic_amenity_fitness_put,
                    false,
                    R.drawable.ic_fitness_s
                ),
                AmenityData(
                    18,
                    context.getString(R.string.laundry),
                    false,
                    R.drawable.ic_amenity_laundry,
                    R.drawable.ic_amenity_laundry_put,
                    false,
                    R.drawable.ic_laundry_s
                ),
                AmenityData(
                    19,
                    context.getString(R.string.school),
                    false,
                    R.drawable.ic_amenity_school,
                    R.drawable.ic_amenity_school_put,
                    false,
                    R.drawable.ic_school_s
                ),
                AmenityData(
                    20,
                    context.getString(R.string.park),
                    false,
                    R.drawable.ic_amenity_public_park,
                    R.drawable.ic_amenity_public_park_put,
                    false,
                    R.drawable.ic_park_s
                ),
                AmenityData(
                    21,
                    context.getString(R.string.hospital),
                    false,
                    R.drawable.ic_amenity_hospital,
                    R.drawable.ic_amenity_hospital_put,
                    false,
                    R.drawable.ic_hospital_s
                )
            )
        }
    }
}
