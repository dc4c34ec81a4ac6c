/*
 * Drives the map tab of MainActivity and the pin screen MapSearchActivity against the backend
 * replacement. openMapTab switches to the tab, keeps the fragment, its view, the MapView and the
 * GoogleMap in fields, and waits for the first markers. The tests then move the camera with
 * settle, which waits on the fragment's private isLoading flag, and touch the map at screen points
 * taken from its projection. Other screens' answers are either read as started intents or fed back
 * through receiveResult, the way a real return from PlaceSearchActivity is delivered.
 */
package com.se.passionfruitroom.browse

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationManager
import android.os.SystemClock
import android.support.v7.widget.RecyclerView
import android.view.MotionEvent
import android.view.View
import android.widget.TextView
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.model.LatLng
import com.se.passionfruitroom.MainActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.activity.MapSearchActivity
import com.se.passionfruitroom.view.activity.PlaceSearchActivity
import com.se.passionfruitroom.view.activity.RoomDetailActivity
import com.se.passionfruitroom.view.activity.RoomListActivity
import com.se.passionfruitroom.view.fragment.MapFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class MapTest : BrowseTestBase() {
    /**
     * These fields are set by openMapTab, so each test that uses them must call it first.
     */
    private lateinit var main: MainActivity
    private lateinit var fragment: MapFragment
    private lateinit var tab: View
    private lateinit var mapView: MapView
    private lateinit var map: GoogleMap

    private fun openMapTab() {
        main = main()
        main.findViewById<View>(R.id.component_my_bottom_bar_map).performClick()
        idle()
        // single() fails the test unless the tab added exactly one MapFragment.
        fragment = main.supportFragmentManager.fragments.filterIsInstance<MapFragment>().single()
        tab = fragment.view!!
        mapView = tab.findViewById(R.id.activity_room_detail_mapview)
        map = mapOf(mapView)
        // The first markers show the rooms around the initial camera, so the wait ends once any
        // marker has been placed.
        waitUntil("the rooms around the camera on first open") { map.markers.isNotEmpty() }
    }

    private fun mapOf(view: MapView): GoogleMap {
        var map: GoogleMap? = null
        // The callback may come later than this call, so the map is waited for instead of being
        // read at once.
        view.getMapAsync { map = it }
        waitUntil("the map") { map != null }
        return map!!
    }

    /** The user pans to a spot and lets the camera come to rest there, and any reload it starts ends. */
    private fun settle(lat: Double, lng: Double, zoom: Float) {
        // Moves the camera twice, idling after each move. The private isLoading field is then read
        // by reflection, and the wait lasts until no reload is running.
        repeat(2) { map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(lat, lng), zoom)); idle() }
        val loading = MapFragment::class.java.getDeclaredField("isLoading").apply { isAccessible = true }
        waitUntil("the reload") { !loading.getBoolean(fragment) }
    }

    private fun touch(view: View, action: Int, at: android.graphics.Point) {
        val t = SystemClock.uptimeMillis()
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at.x.toFloat(), at.y.toFloat(), 0))
    }

    private fun tap(view: MapView, map: GoogleMap, at: LatLng) {
        // The tap point is the position's screen location raised by 5 pixels. Down and up at the
        // same point make the tap.
        val point = map.projection.toScreenLocation(at).apply { y -= 5 }
        touch(view, MotionEvent.ACTION_DOWN, point)
        touch(view, MotionEvent.ACTION_UP, point)
        idle()
    }

    private fun longPress(view: MapView, map: GoogleMap, at: LatLng) {
        touch(view, MotionEvent.ACTION_DOWN, map.projection.toScreenLocation(at))
        // Holding the down for one second of looper time lets Android's long-press timeout pass
        // before the up event is sent.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        touch(view, MotionEvent.ACTION_UP, map.projection.toScreenLocation(at))
        idle()
    }

    private fun chooseCity(name: String) {
        main.findViewById<View>(R.id.component_home_banner_select_city).performClick()
        idle()
        // The city dialog lives in the platform fragmentManager, not supportFragmentManager, so it
        // is looked up there.
        val dialog = main.fragmentManager.findFragmentByTag("SelectCityDialog").view
        waitUntil("the city list") { dialog.findViewById<RecyclerView>(R.id.view_select_city_list).adapter?.itemCount == 4 }
        val cities = dialog.findViewById<RecyclerView>(R.id.view_select_city_list)
        (0 until 4).map { cities.row(it) }.first { it.findViewById<TextView>(R.id.adapter_select_city_title).text == name }
            .findViewById<View>(R.id.adapter_select_city_layout).performClick()
        idle()
    }

    /** Picks [row] in the PlaceSearchActivity the tapped icon starts and hands its answer back to the map. */
    private fun searchPlace(icon: Int, action: String, row: Int, names: List<String>) {
        tab.findViewById<View>(icon).performClick()
        // The icon starts PlaceSearchActivity for a result. The request is taken from the shadow
        // and the search screen is built from it directly.
        val request = shadowOf(main).nextStartedActivityForResult.intent
        assertEquals(PlaceSearchActivity::class.java.name to action, request.component!!.className to request.action)
        val search = Robolectric.buildActivity(PlaceSearchActivity::class.java, request).setup().get()
        waitUntil("the $action list") { search.window.decorView.list(R.id.activity_place_search_list).adapter != null }
        val list = search.window.decorView.list(R.id.activity_place_search_list)
        assertEquals(names, list.texts(R.id.adapter_place_search_name))
        list.row(row).performClick()
        // Choosing a row finishes the search screen with a result. That result is then delivered
        // to MainActivity together with the original request.
        assertTrue(search.isFinishing)
        shadowOf(main).receiveResult(request, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        idle()
    }

    @Test
    fun mapTabClustersRoomsAroundTheCameraOpensThemAndFollowsTheCity() {
        openMapTab()
        // The camera starts at the Hanoi centre that city(1) stored.
        assertEquals(LatLng(21.022703, 105.8194541), map.cameraPosition.target)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.component_map_search_metro).visibility)
        settle(21.03, 105.835, 10f)
        // At zoom 10 the three Hanoi rooms merge into one cluster marker.
        waitUntil("one cluster of the Hanoi rooms") { map.markers.size == 1 }
        tap(mapView, map, map.markers[0].position)
        val list = main.next()
        assertEquals(RoomListActivity::class.java.name to "REQUEST_ROOM_SEARCH_BY_MAP", list.component!!.className to list.action)
        // Tapping the cluster starts a map search at the cluster's centre, which is the mean of
        // the rooms' latitudes: (21.035 + 21.03 + 21.029) / 3, about 21.0313.
        assertEquals((21.035 + 21.03 + 21.029) / 3, list.getDoubleExtra("CAMERAPOSITIONLAT", 0.0), 1e-9)

        settle(21.03, 105.835, 17f)
        // At zoom 17 each room gets its own marker, and tapping room 3's position opens that
        // room's detail.
        waitUntil("a marker per room") { map.markers.size == 3 }
        tap(mapView, map, LatLng(21.029, 105.85))
        val detail = main.next()
        assertEquals(RoomDetailActivity::class.java.name to 3, detail.component!!.className to detail.getIntExtra("ROOM_ID", 0))

        chooseCity("Bangkok")
        // Choosing Bangkok moves the camera to Bangkok's stored centre. It also shows the metro
        // button in place of the district button.
        waitUntil("the Bangkok rooms") { map.cameraPosition.target == LatLng(13.740392, 100.550477) && map.markers.size == 3 + 1 }
        assertEquals(View.VISIBLE, tab.findViewById<View>(R.id.component_map_search_metro).visibility)
        assertEquals(View.GONE, tab.findViewById<View>(R.id.component_map_search_district).visibility)
    }

    @Test
    fun placeSearchMovesTheCameraAndADistrictShowsOnlyItsRooms() {
        openMapTab()
        // The mall search lists one place. Picking it centres the camera on that place and puts a
        // marker there.
        searchPlace(R.id.component_map_search_mall, MapFragment.ACTION_SEARCH_MALL, 0, listOf("Vincom Bà Triệu"))
        assertEquals(LatLng(21.0112, 105.8497), map.cameraPosition.target)
        assertTrue(map.markers.any { it.position == LatLng(21.0112, 105.8497) })

        searchPlace(R.id.component_map_search_district, MapFragment.ACTION_SEARCH_DISTRICT, 2, listOf("Ba Dinh", "Cau Giay", "Hoan Kiem"))
        // Picking row 2, Hoan Kiem, draws that district's boundary and keeps only its one room on
        // the map.
        waitUntil("the district's boundary") { map.polygons.size == 1 && map.markers.size == 1 }
        assertEquals(LatLng(21.0285, 105.852), map.cameraPosition.target)
        // Camera moves keep the district's rooms until a reset.
        settle(21.03, 105.835, 12f)
        // After the camera move, only room 3's marker is still shown.
        assertEquals(listOf(LatLng(21.029, 105.85)), map.markers.map { it.position })
        tab.findViewById<View>(R.id.component_map_draw_option_reset).performClick()
        // Reset removes the polygon and reloads the rooms around the camera, so more than one
        // marker returns.
        waitUntil("the rooms around the camera") { map.polygons.isEmpty() && map.markers.size > 1 }
        // The reset also drops the district: the search button asks for the camera's area alone.
        tab.findViewById<View>(R.id.fragment_map_search).performClick()
        val search = main.next()
        assertEquals("REQUEST_ROOM_SEARCH_BY_MAP" to false, search.action to search.hasExtra("DISTRICT_ID"))
    }

    @Test
    fun myLocationAsksForPermissionThenTheCameraFollowsTheDevice() {
        openMapTab()
        // The shadow location manager gets an enabled GPS provider with a last known location,
        // which the camera moves to once permission is granted.
        val manager = RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE) as LocationManager
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix(21.03, 105.84))
        tab.findViewById<View>(R.id.component_map_search_gps).performClick()
        idle()
        val asked = shadowOf(main).lastRequestedPermission
        // Coarse and fine location are asked for together in one request.
        assertEquals(listOf(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION), asked.requestedPermissions.toList())
        // The grant is set on the application shadow, and the answer is delivered by calling
        // onRequestPermissionsResult directly.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(*asked.requestedPermissions)
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_GRANTED })
        waitUntil("the first fix") { map.cameraPosition.target == LatLng(21.03, 105.84) }
        assertEquals(MapFragment.MY_LOCATION_ZOOM_VALUE, map.cameraPosition.zoom)
        // Each grant or further tap replaces the location updates instead of adding to them.
        tab.findViewById<View>(R.id.component_map_search_gps).performClick()
        idle()
        assertEquals(1, shadowOf(manager).getLocationUpdateListeners().size)
        // The simulated location is taken 200 ms after the first one, so its time stamps are
        // later.
        Thread.sleep(200)
        shadowOf(manager).simulateLocation(fix(21.04, 105.85))
        waitUntil("the camera to follow") { map.cameraPosition.target == LatLng(21.04, 105.85) }
        // The camera follows the new location, and a marker sits at the device's position.
        assertTrue(map.markers.any { it.position == LatLng(21.04, 105.85) })
    }

    @Test
    fun deniedLocationPermissionOnlyTellsTheUser() {
        openMapTab()
        tab.findViewById<View>(R.id.component_map_search_gps).performClick()
        idle()
        val asked = shadowOf(main).lastRequestedPermission
        // Both requested permissions are denied.
        main.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, IntArray(2) { PackageManager.PERMISSION_DENIED })
        idle()
        assertEquals("Please Grant Access Location Permission", ShadowToast.getTextOfLatestToast())
        // With permission denied, the camera stays at the stored Hanoi centre.
        assertEquals(LatLng(21.022703, 105.8194541), map.cameraPosition.target)
    }

    /**
     * Each location carries the current wall-clock time and elapsed realtime.
     */
    private fun fix(lat: Double, lng: Double) = Location(LocationManager.GPS_PROVIDER).apply {
        latitude = lat; longitude = lng; time = System.currentTimeMillis(); elapsedRealtimeNanos = SystemClock.elapsedRealtimeNanos()
    }

    @Test
    fun drawingAnAreaSearchesTheRoomsInsideItsShapeAndResetEndsIt() {
        openMapTab()
        settle(21.03, 105.835, 14f)
        waitUntil("the Hanoi rooms") { map.markers.size == 3 }
        // Drawing mode shows the touch overlay that receives the finger's path.
        tab.findViewById<View>(R.id.component_map_draw_option_drawing).performClick()
        val overlay = tab.findViewById<View>(R.id.fragment_map_touchable)
        assertEquals(View.VISIBLE, overlay.visibility)
        // A triangle holding room 3; room 2 lies inside its bounding box but outside the shape.
        val corners = listOf(LatLng(21.045, 105.845), LatLng(21.020, 105.855), LatLng(21.020, 105.815)).map { map.projection.toScreenLocation(it) }
        // The path goes down at the first corner, moves through all three corners, and lifts back
        // at the first, which closes the triangle.
        touch(overlay, MotionEvent.ACTION_DOWN, corners[0])
        corners.forEach { touch(overlay, MotionEvent.ACTION_MOVE, it) }
        touch(overlay, MotionEvent.ACTION_UP, corners[0])
        idle()
        assertEquals(1, map.polygons.size)
        // After one polygon is drawn, the markers are filtered down to room 3 alone.
        assertEquals(listOf(LatLng(21.029, 105.85)), map.markers.map { it.position })

        // The draw search uses a device id, so the test waits until UDID is stored in preferences.
        waitUntil("the device id") { prefs.getString("UDID", "")!!.isNotEmpty() }
        tab.findViewById<View>(R.id.fragment_map_search).performClick()
        val drawn = main.next()
        // The drawn search carries the ids of the rooms inside the shape as a comma-joined string,
        // here just 3; ListTest passes "1,8" in the same extra.
        assertEquals("REQUEST_ROOM_SEARCH_BY_DRAW_MAP" to "3", drawn.action to drawn.getStringExtra("DRAW_IDX"))
        // The intent is launched directly to check the room list it produces.
        val rooms = Robolectric.buildActivity(RoomListActivity::class.java, drawn).setup().get()
        waitUntil("the drawn area's rooms") { rooms.window.decorView.list(R.id.fragment_room_list_list).adapter != null }
        assertEquals(listOf("House by Hoan Kiem Lake"), roomNames(rooms.window.decorView.list(R.id.fragment_room_list_list)))

        tab.findViewById<View>(R.id.component_map_draw_option_reset).performClick()
        waitUntil("the rooms around the camera") { map.polygons.isEmpty() && map.markers.size == 3 }
        // Reset also hides the drawing overlay and turns the search button back into a plain map
        // search.
        assertEquals(View.GONE, overlay.visibility)
        tab.findViewById<View>(R.id.fragment_map_search).performClick()
        assertEquals("REQUEST_ROOM_SEARCH_BY_MAP", main.next().action)
    }

    @Test
    fun pinningOnTheMapTakesOnlyAPointInsideTheDistrict() {
        // Latitude and longitude are given as strings here, while intent() would put Double values
        // as doubles.
        val screen = launch<MapSearchActivity>("REQUEST_PIN_ON_MAP", "DISTRICT_ID" to 2, "LATITUDE" to "21.0285", "LONGITUDE" to "105.852")
        val view = screen.findViewById<MapView>(R.id.activity_map_search_mapview)
        val map = mapOf(view)
        waitUntil("the district's boundary") { map.polygons.size == 1 }
        // The pin screen opens at zoom 12 with the district's boundary drawn.
        assertEquals(12f, map.cameraPosition.zoom)
        assertEquals(View.VISIBLE, screen.findViewById<View>(R.id.activity_map_search_zoom_in).visibility)

        // West of the district, level with it: outside.
        longPress(view, map, LatLng(21.0285, 105.830))
        // A long press outside the boundary only shows this toast and adds no marker.
        assertEquals(screen.getString(R.string.please_select_location_inside_the_area), ShadowToast.getTextOfLatestToast())
        assertTrue(map.markers.isEmpty())

        // A place found by name lies inside.
        screen.findViewById<TextView>(R.id.component_search_bar_input).text = "hoan kiem"
        // The condition parses as (itemCount ?: 0) > 0, so a missing adapter counts as no
        // suggestions.
        waitUntil("the suggestions") { screen.findViewById<RecyclerView>(R.id.activity_map_search_suggestion_list).adapter?.itemCount ?: 0 > 0 }
        val suggestions = screen.findViewById<RecyclerView>(R.id.activity_map_search_suggestion_list)
        assertEquals("Hoàn Kiếm", suggestions.row(0).findViewById<TextView>(R.id.adapter_map_search_place_name).text.toString())
        suggestions.row(0).performClick()
        // Picking the suggestion places a single pin at its coordinates, which lie inside the
        // district.
        assertEquals(listOf(LatLng(21.0285, 105.852)), map.markers.map { it.position })

        screen.findViewById<View>(R.id.activity_map_search_finish_selection).performClick()
        // Finishing sets the result code the test expects and returns the pin's coordinates as
        // doubles, although they came in as strings.
        assertEquals(7689, shadowOf(screen).resultCode)
        assertEquals(21.0285 to 105.852, shadowOf(screen).resultIntent.getDoubleExtra("LATITUDE", 0.0) to shadowOf(screen).resultIntent.getDoubleExtra("LONGITUDE", 0.0))
    }
}
