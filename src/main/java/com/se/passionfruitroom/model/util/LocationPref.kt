/*
 * Groups location constants: two coordinate key names, a city-code key with four integer codes,
 * short city name strings, and fixed latitude and longitude pairs for four cities.
 */
package com.se.passionfruitroom.model.util

class LocationPref {
    companion object {
        const val LOCATION_LATITUDE = "LOCATION_LATITUDE"
        const val LOCATION_LONGITUDE = "LOCATION_LONGITUDE"
        /**
         * Four distinct integer city codes, running from 0 to 3.
         */
        const val CITY_CODE_THAILAND = 0
        const val CITY_CODE_HANOI = 1
        const val CITY_CODE_HOCHIMINH = 2
        const val CITY_CODE_DANANG = 3
        const val CITY_CODE = "CITY_CODE"

        const val BANGKOK = "BKK"
        const val HCM = "HCM"
        const val DANANG = "DNG"
        const val HANOI = "HANOI"
        const val THAILAND = "Bangkok"


        /**
         * Coordinates are in decimal degrees, with a latitude and longitude pair for each city.
         */
        const val LATITUDE_BANGKOK = 13.740392
        const val LONGITUDE_BANGKOK = 100.550477

        const val LATITUDE_HOCHIMINH = 10.787216
        const val LONGITUDE_HOCHIMINH = 106.705222

        const val LATITUDE_DANANG = 16.0612153
        const val LONGITUDE_DANANG = 108.2247818

        const val LATITUDE_HANOI = 21.022703
        const val LONGITUDE_HANOI = 105.8194541

    }
}
