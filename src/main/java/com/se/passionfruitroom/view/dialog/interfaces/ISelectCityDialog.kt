/*
 * Contract for a city picker: load and show cities, then update with a city code and language.
 */
package com.se.passionfruitroom.view.dialog.interfaces

import com.se.passionfruitroom.model.data.SelectCityData

interface ISelectCityDialog {

    fun getCityList()
    fun displayCityList(cityList: List<SelectCityData>)
    fun update(cityCode: Int, currentLanguage: String)
}
