package com.se.passionfruitroom.viewmodel

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.viewmodel.interfaces.IMainViewModel
import com.se.passionfruitroom.viewmodel.vo.MainVO

import io.reactivex.Observable

class MainViewModel(
        val rxSharedPreferences: RxSharedPreferences
): IMainViewModel {

    override fun getCurrentCity(): Observable<MainVO> {

        // Maps the stored city code to a city key; -1 from a missing preference and any code other
        // than 0, 1 or 2 fall back to DNG.
        return rxSharedPreferences.getInt("CITY_CODE", -1)
                .map { cityCode ->
                    when (cityCode) {

                        0 -> MainVO("BKK")
                        1 -> MainVO("HANOI")
                        2 -> MainVO("HCM")
                        else -> MainVO("DNG")
                    }
                }
    }
}
