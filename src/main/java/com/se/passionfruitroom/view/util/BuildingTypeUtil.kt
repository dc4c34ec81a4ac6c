/*
 * Turns a building type id into its display name for the user's country by building that country's
 * list of BuildingTypeData entries on each call and searching it. getBuildingType picks the Thai
 * list when cityCode equals LocationPref.CITY_CODE_THAILAND and the Vietnam list for every other
 * code. It then returns the name of the entry whose id matches. Names come from string resources
 * through the given Context, so they follow that Context's locale, and nothing is cached between
 * calls.
 */
package com.se.passionfruitroom.view.util

import android.content.Context

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.BuildingTypeData
import com.se.passionfruitroom.model.util.LocationPref

class BuildingTypeUtil {
    companion object {

        /**
         * The same id can name different types by country. Id 1 gives the room string under a
         * Vietnam code but the condo string under the Thai code, and id 3 gives house or
         * residence. The id must exist in the chosen list. An id the list lacks, such as 4 in
         * either list or 5 in the Thai list, makes find return null and the !! throw a
         * NullPointerException.
         */
        fun getBuildingType(context: Context, buildingTypeId: Int, cityCode: Int): String {
            val buildingTypeList = mutableListOf<BuildingTypeData>()

            if (cityCode == LocationPref.CITY_CODE_THAILAND) {
                buildingTypeList.addAll(getBuildingTypeListForThai(context))
            } else {
                buildingTypeList.addAll(getBuildingTypeListForVietNam(context))
            }

            return buildingTypeList.find { it.id == buildingTypeId }!!.name
        }

        /**
         * Builds the Vietnam list of nine entries with ids 0 to 3 and 5 to 9; there is no id 4.
         * Entry 0 is the all-types entry, and it is the only entry in either list whose last
         * argument is true.
         */
        private fun getBuildingTypeListForVietNam(context: Context): MutableList<BuildingTypeData> {
            val buildingTypeList = mutableListOf<BuildingTypeData>()

            // All strings are read before any entry is built. The order of the add calls sets the
            // list order, but getBuildingType does not depend on it because it searches by id.
            val allName = context.getString(R.string.all)
            val roomName = context.getString(R.string.room)
            val apartmentName = context.getString(R.string.apartment)
            val houseName = context.getString(R.string.house)
            val villaName = context.getString(R.string.villa)
            val officeName = context.getString(R.string.office)
            val officetelName = context.getString(R.string.officetel)
            val serviceApartmentName = context.getString(R.string.service_apartment)
            val coWorkingName = context.getString(R.string.co_working_space)

            buildingTypeList.add(
                BuildingTypeData(
                    0,
                    allName,
                    R.drawable.ic_roomtype_all,
                    true
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    1,
                    roomName,
                    R.drawable.ic_roomtype_room,
                    false
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    2,
                    apartmentName,
                    R.drawable.ic_roomtype_apartment,
                    false
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    3,
                    houseName,
                    R.drawable.ic_roomtype_house,
                    false
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    5,
                    villaName,
                    R.drawable.ic_roomtype_villa,
                    false
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    6,
                    officeName,
                    R.drawable.ic_roomtype_office,
                    false
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    7,
                    officetelName,
                    R.drawable.ic_roomtype_officetel,
                    false
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    8,
                    serviceApartmentName,
                    R.drawable.ic_roomtype_service_apartment,
                    false
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    9,
                    coWorkingName,
                    R.drawable.ic_co_working,
                    false
                )
            )

            return buildingTypeList
        }

        /**
         * Builds the Thai list of six entries with ids 0 to 3, 8 and 9, each with last argument
         * false. Ids 8 and 9 keep the same names and icons as in the Vietnam list. Condo and
         * residence reuse the room and house icons under ids 1 and 3.
         */
        private fun getBuildingTypeListForThai(context: Context): MutableList<BuildingTypeData> {
            val buildingTypeList = mutableListOf<BuildingTypeData>()

            val allName = context.getString(R.string.all)
            val condoName = context.getString(R.string.condo)
            val apartmentName = context.getString(R.string.apartment)
            val residenceName = context.getString(R.string.residence)
            val serviceApartmentName = context.getString(R.string.service_apartment)
            val coWorkingName = context.getString(R.string.co_working_space)

            buildingTypeList.add(
                BuildingTypeData(
                    0,
                    allName,
                    R.drawable.ic_roomtype_all,
                    false
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    1,
                    condoName,
                    R.drawable.ic_roomtype_room,
                    false
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    2,
                    apartmentName,
                    R.drawable.ic_roomtype_apartment,
                    false
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    3,
                    residenceName,
                    R.drawable.ic_roomtype_house,
                    false
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    8,
                    serviceApartmentName,
                    R.drawable.ic_roomtype_service_apartment,
                    false
                )
            )
            buildingTypeList.add(
                BuildingTypeData(
                    9,
                    coWorkingName,
                    R.drawable.ic_co_working,
                    false
                )
            )
            return buildingTypeList
        }
    }
}
