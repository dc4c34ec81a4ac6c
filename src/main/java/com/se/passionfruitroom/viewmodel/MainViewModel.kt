/*
 * Turns the stored CITY_CODE into a short city label for the main screen.
 */
package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.viewmodel.interfaces.IMainViewModel
import com.se.passionfruitroom.viewmodel.vo.MainVO

import io.reactivex.Observable

class MainViewModel(
        val rxSharedPreferences: RxSharedPreferences
): IMainViewModel {

    override fun getCurrentCity(): Observable<MainVO> {

        // The three LocationPref codes map to BKK, HANOI and HCM; any other value, including the
        // -1 default when no code is stored, falls through to DNG.
        return rxSharedPreferences.getInt("CITY_CODE", -1)
                .map { cityCode ->
                    when (cityCode) {

                        LocationPref.CITY_CODE_THAILAND -> MainVO("BKK")
                        LocationPref.CITY_CODE_HANOI -> MainVO("HANOI")
                        LocationPref.CITY_CODE_HOCHIMINH -> MainVO("HCM")
                        else -> MainVO("DNG")
                    }
                }
    }
}
