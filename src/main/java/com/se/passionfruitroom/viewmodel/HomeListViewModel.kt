/*
 * Tells the home list whether the saved location differs from the fixed pair in LocationPref, by
 * reading both stored coordinates and combining them into a HomeListVO.
 */
package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.viewmodel.interfaces.IHomeListViewModel
import com.se.passionfruitroom.viewmodel.vo.HomeListVO

import io.reactivex.Observable
import io.reactivex.functions.BiFunction

class HomeListViewModel(
        private val rxSharedPreferences: RxSharedPreferences
): IHomeListViewModel {

    /**
     * Emits false only when the stored coordinates equal one specific fixed pair, true otherwise,
     * also when none are stored yet.
     */
    override fun getLocationData(): Observable<HomeListVO> {

        val getLongitude = rxSharedPreferences.getString("LOCATION_LONGITUDE", "")
        val getLatitude = rxSharedPreferences.getString("LOCATION_LATITUDE", "")

        return Observable.zip(getLongitude, getLatitude, BiFunction<String, String, HomeListVO> { longitude, latitude ->

            if (longitude.toDoubleOrNull() == LocationPref.LONGITUDE_BANGKOK && latitude.toDoubleOrNull() == LocationPref.LATITUDE_BANGKOK) HomeListVO(false)
            else HomeListVO(true)
        })
    }

}
