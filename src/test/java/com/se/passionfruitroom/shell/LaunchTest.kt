/*
 * Drives SplashActivity through its launch paths and checks the preferences it writes and the
 * activity it starts. Tests that need it seed state first, either a first-launch flag or granted
 * permissions with a last-known GPS fix through grantAndFix. They then call splash(), which
 * launches the activity and moves the main looper past the splash delay. From there, dialogs are
 * found by fragment tag and answered by tapping views. Results are read back from prefs and from
 * the shadow's started-activity queue, which started<T> empties one intent at a time.
 */
package com.se.passionfruitroom.shell

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.Looper
import android.support.v7.widget.RecyclerView
import com.se.passionfruitroom.MainActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.SplashActivity
import com.se.passionfruitroom.view.dialog.PermissionDialog
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** J1: the splash routes a first launch through permissions, city and language, a later one straight to main. */
@RunWith(RobolectricTestRunner::class)
class LaunchTest : ShellTestBase() {

    /**
     * Launches with an ACTION_MAIN/LAUNCHER intent, as the home screen would, then moves the main
     * looper's clock 1100 ms forward so delayed work posted during setup runs before the caller
     * looks for dialogs.
     */
    private fun splash(): SplashActivity {
        val splash = launch<SplashActivity>(Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        return splash
    }

    /**
     * Waits for the dialog fragment, then for its list to reach four rows, before tapping, because
     * a row tapped earlier has no view holder. The row index is not the stored city code: row 3
     * stores code 0 in the fallback test.
     */
    private fun pickCity(splash: SplashActivity, row: Int) {
        waitUntil("the city dialog") { splash.fragmentManager.findFragmentByTag("SelectCityDialog") != null }
        val list = splash.dialog("SelectCityDialog").findViewById<RecyclerView>(R.id.view_select_city_list)
        waitUntil("the city list") { list.adapter?.itemCount == 4 }
        list.row(row).click(R.id.adapter_select_city_layout)
    }

    @Test
    fun firstLaunchWithPermissionDeniedGoesThroughCityAndLanguageToMain() {
        val splash = splash()
        // The permission dialog lives in the support fragment manager, while the city and language
        // dialogs are looked up in the framework fragmentManager.
        val permissions = splash.supportFragmentManager.findFragmentByTag("PermissionDialog") as PermissionDialog
        permissions.view!!.click(R.id.dialog_app_permission_ok)
        // Tapping OK makes the activity request permissions, and the shadow only records that
        // request. The test answers it by calling onRequestPermissionsResult itself, with DENIED
        // for every requested permission, which sends the splash to the manual city choice.
        val request = shadowOf(splash).lastRequestedPermission
        splash.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
            IntArray(request.requestedPermissions.size) { PackageManager.PERMISSION_DENIED })

        pickCity(splash, 1) // Ha Noi
        waitUntil("the language dialog") { splash.fragmentManager.findFragmentByTag("SelectLanguageDialog") != null }
        // Picking row 1 stores code 1 and that city's latitude as a string before the language
        // dialog opens.
        assertEquals(1, prefs.getInt("CITY_CODE", -1))
        assertEquals("21.022703", prefs.getString("LOCATION_LATITUDE", ""))
        splash.dialog("SelectLanguageDialog").click(R.id.dialog_select_lang_english)

        // started pops the next started intent, which must carry the OPEN_MAIN action.
        // IS_APP_FIRST_LAUNCH then reads true, the same value the later-launch test seeds to skip
        // the dialogs.
        assertEquals("OPEN_MAIN", started<MainActivity>(splash).action)
        assertEquals(1, prefs.getInt("ALREADY_SELECT_LANGUAGE", 0))
        assertTrue(prefs.getBoolean("IS_APP_FIRST_LAUNCH", false))
    }

    @Test
    fun laterLaunchOpensMainAfterTheDelay() {
        // commit() writes synchronously, so the flag is in place before the splash reads it at
        // start.
        prefs.edit().putBoolean("IS_APP_FIRST_LAUNCH", true).commit()
        val splash = launch<SplashActivity>()
        // Setup alone starts nothing; the start waits for the delay.
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        // Left within the first second, the splash does nothing until it is shown again.
        launched.last().pause().stop()
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        launched.last().restart().resume()
        // After restart and resume, a full delay has to pass again before MainActivity is started.
        // The empty queue afterwards shows it was started once, and the splash finishes itself.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        started<MainActivity>(splash)
        assertEquals(null, shadowOf(splash).nextStartedActivity)
        assertTrue(splash.isFinishing)
    }

    /**
     * Shadow of the application's location service, fetched anew on each access. It is used to
     * enable GPS, seed a fix, inspect listeners and push new locations.
     */
    private val manager get() = shadowOf(RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager)

    /**
     * Must run before splash(): with the permissions already granted, no permission dialog
     * appears, and the splash finds GPS enabled with this fix as the last known location.
     */
    private fun grantAndFix(lat: Double, lng: Double) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA)
        manager.setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        manager.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = lat; longitude = lng })
    }

    @Test
    fun gpsFixInACityStoresItsCodeAndAsksTheLanguage() {
        grantAndFix(16.06, 108.22) // Da Nang
        val splash = splash()
        waitUntil("the language dialog") { splash.fragmentManager.findFragmentByTag("SelectLanguageDialog") != null }
        // A GPS fix stores code 3 and the fix's own latitude, not a city centre as the manual pick
        // does.
        assertEquals(3, prefs.getInt("CITY_CODE", -1))
        assertEquals("16.06", prefs.getString("LOCATION_LATITUDE", ""))
        // Only the first fix counts: the GPS is let go of, and a later fix elsewhere changes nothing.
        assertTrue(manager.getLocationUpdateListeners().isEmpty())
        manager.simulateLocation(Location(LocationManager.GPS_PROVIDER).apply { latitude = 21.03; longitude = 105.82 })
        idle()
        assertEquals(3, prefs.getInt("CITY_CODE", -1))
        assertEquals("16.06", prefs.getString("LOCATION_LATITUDE", ""))
    }

    @Test
    fun gpsFixOutsideTheCitiesFallsBackToTheCityDialog() {
        grantAndFix(13.74, 100.55) // Bangkok: not accepted from GPS
        val splash = splash()
        pickCity(splash, 3)
        waitUntil("the language dialog") { splash.fragmentManager.findFragmentByTag("SelectLanguageDialog") != null }
        // Rejected by GPS, the same city picked by hand from row 3 stores code 0.
        assertEquals(0, prefs.getInt("CITY_CODE", -1))
    }

    @Test
    fun anotherLanguageSwitchesTheLocaleThenOpensMain() {
        // A fix at these coordinates is accepted, so the language dialog appears without the city
        // dialog.
        grantAndFix(10.787216, 106.705222)
        val splash = splash()
        waitUntil("the language dialog") { splash.fragmentManager.findFragmentByTag("SelectLanguageDialog") != null }
        splash.dialog("SelectLanguageDialog").click(R.id.dialog_select_lang_thai)
        // Choosing Thai stores "th" at once, but the resources' locale reads "th" only after the
        // looper advances. MainActivity is started after that.
        assertEquals("th", prefs.getString("CURRENT_LANGUAGE", ""))
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100))
        assertEquals("th", splash.resources.configuration.locales[0].language)
        started<MainActivity>(splash)
    }
}
