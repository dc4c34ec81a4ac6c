/*
 * Declares city selection by integer city code. Reads and updates both emit SelectCityVO, and the
 * full city list is emitted as SelectCityData.
 */
package com.se.passionfruitroom.viewmodel.interfaces

import com.se.passionfruitroom.model.data.SelectCityData
import com.se.passionfruitroom.viewmodel.vo.SelectCityVO
import io.reactivex.Observable

interface ISelectCityViewModel {

    fun getCurrentCity(): Observable<SelectCityVO>

    fun updateSelectCity(cityCode: Int): Observable<SelectCityVO>

    fun saveGeoCodeByCityCode(cityCode: Int): Observable<SelectCityVO>

    fun getCityList(): Observable<List<SelectCityData>>
}
