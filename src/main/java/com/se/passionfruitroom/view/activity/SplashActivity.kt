/*
 * Decides where the app goes after launch: after a one-second delay it reads a first-launch flag
 * from shared preferences and either opens MainActivity at once or starts the location setup.
 * Location setup checks location and camera permissions and asks for them through a
 * PermissionDialog, then tries a GPS fix, a saved location or a city picked in SelectCityDialog. A
 * picked city arrives as a KBus event and goes to saveLocation, the same target as an accepted
 * fix. saveLocation stores the coordinates and a city code, then shows the language dialog once
 * before opening MainActivity. The `disposable` holds the permission and location subscriptions,
 * and the KBus listener lives from onSelectCity until onStop.
 */
package com.se.passionfruitroom.view.activity

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.location.LocationManager
import android.os.Bundle
import android.os.Handler
import android.provider.Settings
import android.util.Log

import cafe.adriel.kbus.KBus

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.google.android.gms.location.LocationRequest
import com.patloew.rxlocation.RxLocation
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.MainActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.view.activity.interfaces.ISplashActivity
import com.se.passionfruitroom.view.dialog.PermissionDialog
import com.se.passionfruitroom.view.dialog.SelectCityDialog
import com.se.passionfruitroom.view.dialog.SelectLanguageDialog
import com.se.passionfruitroom.view.util.LocationUtil
import com.se.passionfruitroom.viewmodel.event.ChangeCityEventObject
import com.tbruyelle.rxpermissions2.RxPermissions
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

class SplashActivity : BaseActivity(), ISplashActivity, PermissionDialog.onButtonClick, SelectLanguageDialog.OnItemClick {

    /**
     * Holds the permission request and the location updates. getSavedLocation, the denial branch
     * of onOKClick and onDestroy each clear it.
     */
    private val disposable = CompositeDisposable()
    private val handler = Handler()
    /**
     * Kept as a field so that onStop can remove the same Runnable that onStart posted.
     */
    private val launchCheck = Runnable { isAppFirstLaunch() }

    private lateinit var permissionDialog: PermissionDialog
    private lateinit var rxSharedPreferences: RxSharedPreferences
    private lateinit var rxLocation: RxLocation
    private lateinit var rxPermissions: RxPermissions

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_splash)
        // saveCityCode opens the same "RentExpressPref" file, so the two names must match.
        rxSharedPreferences = RxSharedPreferences.with(this.getSharedPreferences(
                "RentExpressPref",
                Context.MODE_PRIVATE)
        )
    }

    override fun onStart() {
        super.onStart()
        // The one-second delay runs on every onStart, so returning to this screen restarts the
        // launch check; onStop drops a check that has not run yet.
        handler.postDelayed(launchCheck, 1000)
    }

    /**
     * An absent flag reads as false and means first launch. The flag is written as true before the
     * setup finishes, so a launch after an interrupted first run goes straight to MainActivity.
     */
    override fun isAppFirstLaunch() {
        rxSharedPreferences.getBoolean(
                "IS_APP_FIRST_LAUNCH", false
        ).subscribe {
            if (!it) {
                rxSharedPreferences.putBoolean(
                        "IS_APP_FIRST_LAUNCH", true
                ).subscribe { }
                isAppPermissionAllowed()
            } else {
                openMain()
            }
        }
    }

    private fun displaySelectLanguageDialog() {
        // A value of 0, or no stored value, shows the language dialog, and its choice comes back
        // through onSelectLanguage. Any other value skips the dialog.
        rxSharedPreferences.getInt("ALREADY_SELECT_LANGUAGE", 0).subscribe {
            when (it) {
                0 -> {
                    val dialog = SelectLanguageDialog()
                    dialog.show(fragmentManager, "SelectLanguageDialog")
                    dialog.setItemClick(this)
                }
                else -> openMain()
            }
        }
    }

    @SuppressLint("CheckResult")
    override fun isAppPermissionAllowed() {
        // Assigned here because onOKClick uses it, and onOKClick can only be reached from the
        // dialog opened in the else branch below.
        rxPermissions = RxPermissions(this)
        if (rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION) &&
                rxPermissions.isGranted(Manifest.permission.CAMERA)) {
            // Zero means "no saved value". For example, latitude "21.0" with an empty longitude
            // leaves lng at 0.0, so GPS is tried instead of opening main.
            var lat: Double = 0.0
            var lng: Double = 0.0
            rxSharedPreferences.getString(
                    "LOCATION_LATITUDE", ""
            ).subscribe {
                if (it.isNotEmpty()) lat = it.toDouble()
            }
            rxSharedPreferences.getString(
                    "LOCATION_LONGITUDE", ""
            ).subscribe {
                if (it.isNotEmpty()) lng = it.toDouble()
            }
            if (lat != 0.0 && lng != 0.0) openMain() else getLocationViaGPS()
        } else {
            displayPermissionDialog()
        }
    }

    override fun displayPermissionDialog() {
        permissionDialog = PermissionDialog()
        permissionDialog.show(supportFragmentManager, "PermissionDialog")
        permissionDialog.setOnOKButtonClick(this)
    }

    override fun requestLocationPermissionOnly() {
    }

    @SuppressLint("CheckResult")
    override fun onOKClick() {
        // requestEach emits one result per permission, up to three. The first result clears
        // `disposable`, directly or through getSavedLocation, and that ends this subscription. So
        // only the first result decides: if coarse location is granted, the GPS path runs even if
        // fine location or camera is denied later.
        disposable.add(rxPermissions.requestEach(
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.CAMERA
        ).subscribe { permission ->
            if (permission.granted) {
                getSavedLocation()
                permissionDialog.dismiss()
            } else {
                disposable.clear()
                displayCitySelection()
                // Registers the KBus listener so that a city picked in the dialog just shown flows
                // into saveLocation.
                onSelectCity()
                permissionDialog.dismiss()
            }
        }
        )
    }

    override fun getSavedLocation() {
        // Drops the permission subscription before starting GPS, so later permission results
        // cannot start a second attempt.
        disposable.clear()
        getLocationViaGPS()
    }

    @SuppressLint("CheckResult", "MissingPermission")
    override fun getLocationViaGPS() {
        val locationRequest = LocationRequest.create()
                .setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val locationManager = this.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            val gpsEnabled = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)
            // The listener is registered before both branches because either branch can end in the
            // city dialog.
            onSelectCity()
            if (gpsEnabled) {
                acquireUserLocation(locationRequest)
            } else {
                displayCitySelection()
            }
        } catch (ex: Exception) {
        }
    }

    @SuppressLint("MissingPermission", "CheckResult")
    private fun acquireUserLocation(locationRequest: LocationRequest) {
        rxLocation = RxLocation(this)
        // With no fix within 10 seconds the error handler shows the city dialog. Only the first fix
        // is used, and the updates end with it or when this screen is destroyed.
        rxLocation.setDefaultTimeout(10, TimeUnit.SECONDS)
        // Work is subscribed on io and observed on main, so the callbacks below can show dialogs
        // and write preferences from the main thread.
        disposable.add(rxLocation.location().updates(locationRequest)
                .take(1)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(
                        {
                            if (it != null) {
                                // Only these three cities accept a fresh fix. Bangkok is
                                // recognised only when the city code is chosen.
                                if (LocationUtil.isWithinHanoi(it.latitude, it.longitude) ||
                                        LocationUtil.isWithinHoChiMinh(it.latitude, it.longitude) ||
                                        LocationUtil.isWithinDanang(it.latitude, it.longitude)) {
                                    saveLocation(it.latitude, it.longitude)
                                } else {
                                    // Outside supported cities: fall back to the last saved location
                                    var lat: Double = 0.0
                                    var lng: Double = 0.0
                                    rxSharedPreferences.getString(
                                            "LOCATION_LATITUDE", ""
                                    ).subscribe {
                                        if (it.isNotEmpty()) lat = it.toDouble()
                                    }
                                    rxSharedPreferences.getString(
                                            "LOCATION_LONGITUDE", ""
                                    ).subscribe {
                                        if (it.isNotEmpty()) lng = it.toDouble()
                                    }
                                    // For example, a saved latitude with a missing longitude gives
                                    // saveLocation(lat, 0.0). The city dialog appears only when
                                    // both values are zero.
                                    if (lat == 0.0 && lng == 0.0) displayCitySelection()
                                    else saveLocation(lat, lng)
                                }
                            } else {
                                displayCitySelection()
                            }
                        },
                        {
                            // Reached on any location error, including the ten-second timeout set
                            // above.
                            displayCitySelection()
                        }
                ))
    }

    private fun checkEnableGPS(): Boolean {
        val provider: String? = Settings.Secure.getString(
                contentResolver,
                Settings.Secure.LOCATION_PROVIDERS_ALLOWED
        )
        return provider != ""
    }


    override fun displayCitySelection() {
        val selectCityDialog = SelectCityDialog()
        selectCityDialog.show(fragmentManager, "SelectCityDialog")
    }

    @SuppressLint("CheckResult")
    override fun saveLocation(latitude: Double, longitude: Double) {
        Log.d("Splash SaveLocation", latitude.toString())
        Log.d("Splash SaveLocation", longitude.toString())
        // switchMap starts the longitude write only after the latitude write emits. The success
        // handler runs after the longitude write emits, and only then are the city code and
        // language steps taken.
        rxSharedPreferences.putString(
                "LOCATION_LATITUDE", latitude.toString()
        ).switchMap { rxSharedPreferences.putString(
                "LOCATION_LONGITUDE", longitude.toString()
        ) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            saveCityCode(latitude, longitude)
                            displaySelectLanguageDialog()
                        },
                        {

                        }
                )
    }

    @SuppressLint("CheckResult")
    override fun saveCityCode(latitude: Double, longitude: Double) {
        // The first matching city wins. Coordinates outside all four areas, such as a saved
        // fallback outside the cities, get the Ho Chi Minh code.
        val cityCode = when {
            LocationUtil.isWithinHanoi(latitude, longitude) -> LocationPref.CITY_CODE_HANOI
            LocationUtil.isWithinHoChiMinh(latitude, longitude) -> LocationPref.CITY_CODE_HOCHIMINH
            LocationUtil.isWithinDanang(latitude, longitude) -> LocationPref.CITY_CODE_DANANG
            LocationUtil.isWithinBangKok(latitude, longitude) -> LocationPref.CITY_CODE_THAILAND
            else -> LocationPref.CITY_CODE_HOCHIMINH
        }
        // Its outcome is ignored in both callbacks, so displaySelectLanguageDialog may run before
        // CITY_CODE is stored.
        RxSharedPreferences.with(
                this.getSharedPreferences(
                        "RentExpressPref",
                        Context.MODE_PRIVATE)
        ).putInteger(
                "CITY_CODE", cityCode
        ).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {

                        },
                        {

                        }
                )
    }

    override fun openMain() {
        val intent = Intent()
        // The intent carries both the "OPEN_MAIN" action and an explicit target class, so
        // MainActivity can tell it was started from here.
        intent.action = "OPEN_MAIN"
        intent.setClass(this, MainActivity::class.java)
        startActivity(intent)
        // Finishing removes the splash screen from the back stack, so Back from MainActivity does
        // not return here.
        finish()
    }

    override fun onSelectCity() {
        // Keyed on this activity, so the unsubscribe in onStop removes it. Each event saves the
        // received coordinates as if they came from GPS.
        KBus.subscribe<ChangeCityEventObject>(this) {
            saveLocation(it.latitude, it.longitude)
        }
    }

    override fun onStop() {
        super.onStop()
        // After this, city choices are no longer received, and a launch check posted in onStart
        // that has not run yet is cancelled.
        KBus.unsubscribe(this)
        handler.removeCallbacks(launchCheck)
    }

    override fun onDestroy() {
        super.onDestroy()
        // Stops a location request that is still waiting for its first fix.
        disposable.clear()
    }

    override fun onSelectLanguage(lang: String) {
        val currentLanguage = getCurrentLanguage()
        // Compares against the language code of the current locale. A match needs no change, so
        // the app goes straight to main.
        if (lang == currentLanguage.language) {
            openMain()
        } else {
            setLanguage(lang)
        }
    }
}
