/*
 * Declares the splash screen flow: permission checks and a permission dialog, a first-launch
 * check, location from GPS or from saved values, city selection, and opening the main screen.
 */
package com.se.passionfruitroom.view.activity.interfaces

interface ISplashActivity {

    fun isAppPermissionAllowed()

    fun displayPermissionDialog()

    fun requestLocationPermissionOnly()

    fun openMain()

    fun onSelectCity()

    fun saveLocation(latitude : Double, longitude: Double)

    fun getLocationViaGPS()

    fun displayCitySelection()

    fun saveCityCode(latitude : Double, longitude: Double)

    fun getSavedLocation()

    fun isAppFirstLaunch()

    companion object {

        // String constant exposed through the interface's companion, so implementers and callers
        // share one value.
        const val OPEN_MAIN = "OPEN_MAIN"

    }

}
