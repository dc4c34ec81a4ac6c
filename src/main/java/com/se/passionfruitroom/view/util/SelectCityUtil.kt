/*
 * Supplies the fixed set of cities a user can choose from, each tied to its LocationPref city
 * code, a flag icon and a language code.
 */
package com.se.passionfruitroom.view.util

import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.SelectCityData
import com.se.passionfruitroom.model.util.LocationPref

class SelectCityUtil {
    companion object {
        /**
         * Builds a new list on each call, in the fixed order Ho Chi Minh, Ha Noi, Da Nang,
         * Bangkok. No entry is selected and every cityCenterCode is empty, so the caller has to
         * set the selection itself. The three Vietnamese cities share the "vi" flag and language;
         * Bangkok uses "th".
         */
        fun getCityList() = listOf(
            SelectCityData(
                cityCode = LocationPref.CITY_CODE_HOCHIMINH,
                cityName = "Ho Chi Minh",
                cityCenterCode = "",
                iconFlag = R.drawable.ic_flag_vi,
                isSelected = false,
                languageCode = "vi"
            ),
            SelectCityData(
                cityCode = LocationPref.CITY_CODE_HANOI,
                cityName = "Ha Noi",
                cityCenterCode = "",
                iconFlag = R.drawable.ic_flag_vi,
                isSelected = false,
                languageCode = "vi"
            ),
            SelectCityData(
                cityCode = LocationPref.CITY_CODE_DANANG,
                cityName = "Da Nang",
                cityCenterCode = "",
                iconFlag = R.drawable.ic_flag_vi,
                isSelected = false,
                languageCode = "vi"
            ),
            SelectCityData(
                cityCode = LocationPref.CITY_CODE_THAILAND,
                cityName = "Bangkok",
                cityCenterCode = "",
                iconFlag = R.drawable.ic_flag_th,
                isSelected = false,
                languageCode = "th"
            )
        )
    }
}
