/*
 * Reads and writes the selected city code and its coordinates through RxSharedPreferences,
 * exposing each result as an Observable. getCurrentCity joins three stored values into one
 * SelectCityVO. updateSelectCity stores a code and maps it to fixed coordinates, while
 * saveGeoCodeByCityCode writes those coordinates. getCityList marks the stored city in the list
 * from SelectCityUtil. Any code not matched by a branch is treated as Danang.
 */
package com.se.passionfruitroom.viewmodel

import android.annotation.SuppressLint

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.model.data.SelectCityData
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.view.util.SelectCityUtil
import com.se.passionfruitroom.viewmodel.interfaces.ISelectCityViewModel
import com.se.passionfruitroom.viewmodel.vo.SelectCityVO

import io.reactivex.Observable

class SelectCityViewModel (private val rxSharedPreferences: RxSharedPreferences)
    : ISelectCityViewModel {

    override fun getCurrentCity(): Observable<SelectCityVO> {
        val cityCode = rxSharedPreferences.getInt("CITY_CODE", -1)
        val latitude = rxSharedPreferences.getString("LOCATION_LATITUDE", "")
        val longitude = rxSharedPreferences.getString("LOCATION_LONGITUDE", "")

        // concatMap subscribes to the next inner stream only after the previous one completes. The
        // locale is "th" only for the Thailand code; any other code, including the -1 default when
        // nothing is stored, gives "vi".
        return cityCode.concatMap { code ->
            latitude.concatMap { lat ->
                longitude.map { lng ->
                    val locale = if (code == LocationPref.CITY_CODE_THAILAND) "th" else "vi"
                    SelectCityVO(code, lat, lng, locale)
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun updateSelectCity(cityCode: Int): Observable<SelectCityVO> {
        // The map below receives the integer that putInteger emits and turns it into the
        // coordinates and locale for that city.
        return rxSharedPreferences.putInteger("CITY_CODE", cityCode)
            .map {
                // Any unmatched code, for example -1 or an unknown id, falls to else and gets
                // Danang coordinates with "vi".
                when (it) {
                    LocationPref.CITY_CODE_THAILAND -> SelectCityVO(it, LocationPref.LATITUDE_BANGKOK.toString(), LocationPref.LONGITUDE_BANGKOK.toString(), "th")
                    LocationPref.CITY_CODE_HANOI -> SelectCityVO(it, LocationPref.LATITUDE_HANOI.toString(), LocationPref.LONGITUDE_HANOI.toString(), "vi")
                    LocationPref.CITY_CODE_HOCHIMINH -> SelectCityVO(it, LocationPref.LATITUDE_HOCHIMINH.toString(), LocationPref.LONGITUDE_HOCHIMINH.toString(), "vi")
                    else -> SelectCityVO(it, LocationPref.LATITUDE_DANANG.toString(), LocationPref.LONGITUDE_DANANG.toString(), "vi")
                }
            }
    }

    override fun saveGeoCodeByCityCode(cityCode: Int): Observable<SelectCityVO> {
        // Every branch writes latitude first, then longitude, and returns a SelectCityVO built
        // from the two emitted strings.
        when (cityCode) {
            LocationPref.CITY_CODE_THAILAND -> {
                // Because of concatMap, the longitude write starts only after the latitude write
                // emits.
                return rxSharedPreferences.putString("LOCATION_LATITUDE", LocationPref.LATITUDE_BANGKOK.toString()).concatMap { savedLatitude ->
                    rxSharedPreferences.putString("LOCATION_LONGITUDE", LocationPref.LONGITUDE_BANGKOK.toString()).map {
                        SelectCityVO(cityCode, savedLatitude, it, "vi")
                    }
                }
            }
            LocationPref.CITY_CODE_HANOI -> {
                return rxSharedPreferences.putString("LOCATION_LATITUDE", LocationPref.LATITUDE_HANOI.toString()).concatMap { savedLatitude ->
                    rxSharedPreferences.putString("LOCATION_LONGITUDE", LocationPref.LONGITUDE_HANOI.toString()).map {
                        SelectCityVO(cityCode, savedLatitude, it, "vi")
                    }
                }
            }
            LocationPref.CITY_CODE_HOCHIMINH -> {
                return rxSharedPreferences.putString("LOCATION_LATITUDE", LocationPref.LATITUDE_HOCHIMINH.toString()).concatMap { savedLatitude ->
                    rxSharedPreferences.putString("LOCATION_LONGITUDE", LocationPref.LONGITUDE_HOCHIMINH.toString()).map {
                        SelectCityVO(cityCode, savedLatitude, it, "vi")
                    }
                }
            }
            else -> {
                return rxSharedPreferences.putString("LOCATION_LATITUDE", LocationPref.LATITUDE_DANANG.toString()).concatMap { savedLatitude ->
                    rxSharedPreferences.putString("LOCATION_LONGITUDE", LocationPref.LONGITUDE_DANANG.toString()).map {
                        SelectCityVO(cityCode, savedLatitude, it, "vi")
                    }
                }
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun getCityList(): Observable<List<SelectCityData>> {
        // With the -1 default, no entry is selected unless one of the listed cities has id -1.
        return rxSharedPreferences.getInt("CITY_CODE", -1)
            .concatMap {
                setSelectedCity(it)
            }
    }

    @SuppressLint("CheckResult")
    fun setSelectedCity(cityCode: Int): Observable<List<SelectCityData>> {
        // This single list is shared by every emission. For three cities, the same instance is
        // emitted with sizes 1, 2 and 3, so only the last emission is complete.
        val list = mutableListOf<SelectCityData>()
        return Observable.fromIterable(SelectCityUtil.getCityList()).map {
            // Sets isSelected in place on each item, so items that do not match the code are
            // cleared.
            it.isSelected = it.id == cityCode
            list.add(it)
            list
        }
    }
}
