/*
 * Shows rooms on a map as clusters and lets the user jump to a searched place, a chosen city or
 * their GPS position, or narrow the rooms to a freehand shape or a district boundary before
 * opening a room list or room detail screen. Each lifecycle stage is passed on to the MapView, and
 * once the map is ready onMapReady builds the cluster manager and sets up the camera and the touch
 * layer for drawing. Room data goes from RoomListViewModel into roomList, then into cluster items
 * handed to clusterManager, and a drawn or district polygon narrows it to clusterList. The flags
 * isLoading, isMoving, isZooming and isSelectDistrict decide when camera movement reloads rooms.
 * googleMap and clusterManager are lateinit, so any method that reads them before onMapReady
 * assigns them throws.
 */
package com.se.passionfruitroom.view.fragment

import android.Manifest
import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.location.LocationManager
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.content.ContextCompat
import android.util.Log
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast

import cafe.adriel.kbus.KBus

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.PolylineOptions
import com.patloew.rxlocation.RxLocation
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.GeoCodeData
import com.se.passionfruitroom.model.data.RoomClusterData
import com.se.passionfruitroom.model.util.LocationPref
import com.se.passionfruitroom.view.activity.PlaceSearchActivity
import com.se.passionfruitroom.view.activity.RoomDetailActivity
import com.se.passionfruitroom.view.activity.RoomListActivity
import com.se.passionfruitroom.view.component.MapDrawOptionComponent
import com.se.passionfruitroom.view.component.MapSearchComponent
import com.se.passionfruitroom.view.fragment.interfaces.IMapFragment
import com.se.passionfruitroom.view.util.MapUtil
import com.se.passionfruitroom.view.util.MyClusterItem
import com.se.passionfruitroom.view.util.Polygon
import com.se.passionfruitroom.viewmodel.MapViewModel
import com.se.passionfruitroom.viewmodel.RoomListViewModel
import com.se.passionfruitroom.viewmodel.event.ChangeCityEventObject
import com.se.passionfruitroom.viewmodel.util.RoomSearchUtil
import com.tbruyelle.rxpermissions2.RxPermissions

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.util.concurrent.TimeUnit

import net.sharewire.googlemapsclustering.Cluster
import net.sharewire.googlemapsclustering.ClusterManager
import net.sharewire.googlemapsclustering.DefaultIconGenerator
import net.sharewire.googlemapsclustering.IconGenerator
import net.sharewire.googlemapsclustering.IconStyle

/**
 * Registers itself as the map-ready callback and as the camera-move listener, so both arrive on
 * this instance.
 */
class MapFragment : Fragment(), IMapFragment, OnMapReadyCallback, GoogleMap.OnCameraMoveListener {

    /**
     * Each view is looked up on first use through view!!, so it can only be read after
     * onCreateView has returned the inflated layout; reading it earlier throws.
     */
    private val mapOption: MapSearchComponent by lazy { view!!.findViewById<MapSearchComponent>(R.id.fragment_map_mapview_search) }
    private val mapDrawOptionComponent: MapDrawOptionComponent by lazy { view!!.findViewById<MapDrawOptionComponent>(R.id.component_map_draw_option) }
    private val touchableArea: FrameLayout by lazy { view!!.findViewById<FrameLayout>(R.id.fragment_map_touchable) }
    private val mapView: MapView by lazy { view!!.findViewById<MapView>(R.id.activity_room_detail_mapview) }
    private val search: TextView by lazy { view!!.findViewById<TextView>(R.id.fragment_map_search) }
    private var polygonOptions: PolygonOptions? = null
    private var polygonComparison: Polygon? = null
    private var polygonBuilder: Polygon.Builder? = null
    /**
     * Points of the current freehand stroke in map coordinates, added on each ACTION_MOVE;
     * searchRoom treats a non-empty list as "an area was drawn".
     */
    private val geoCodeList: MutableList<LatLng> = mutableListOf()
    /**
     * Rooms from the latest cluster or district request; it is cleared before each new request and
     * is the set a drawn polygon filters.
     */
    internal val roomList: MutableList<RoomClusterData> = ArrayList()
    /**
     * Items currently handed to clusterManager by updateRoomList, cleared before each load so one
     * response does not pile onto the last.
     */
    internal val clusterItemList: MutableList<MyClusterItem> = ArrayList()
    /**
     * Set once a district is chosen; it adds DISTRICT_ID to room list intents and stops camera
     * movement from reloading rooms.
     */
    internal var isSelectDistrict: Boolean = false
    var districtId: Int = 0

    /**
     * Set by onCameraMove from a comparison with the previous camera values; with isLoading and
     * isZooming it blocks getRoomClusterList.
     */
    private var isMoving: Boolean = false
    private var isLoading: Boolean = false
    private var isZooming: Boolean = false
    internal lateinit var googleMap: GoogleMap
    private lateinit var rxSharedPreferences: RxSharedPreferences
    private lateinit var mapViewModel: MapViewModel
    private lateinit var rxPermissions: RxPermissions
    internal lateinit var roomListViewModel: RoomListViewModel
    internal lateinit var clusterManager: ClusterManager<MyClusterItem>
    private var isDrawing: Boolean = false
    private var isDisplayingPolygon: Boolean = false
    /**
     * Indices into geoCodeList of the next segment drawPolygon draws; they restart at 0 and 1 when
     * a stroke ends and in clearAll.
     */
    private var source = 0
    private var destination = 1
    private var lastRequestAction = ""
    /**
     * Starts at 1, grows by one with each non-empty cluster response and is set back to 1 on a
     * city change; setUserVisibleHint only loads while it is still 1.
     */
    private var page = 1
    /**
     * Camera target and zoom from the previous onCameraMove call, all zero before the first one.
     */
    private var previousLatitude: Double = 0.0
    private var previousLongitude: Double = 0.0
    private var previousZoomLevel: Float = 0.0f
    /**
     * Items inside the drawn or district polygon; when non-empty, searchRoom sends their room ids
     * instead of the camera position.
     */
    private var clusterList: List<MyClusterItem> = emptyList()

    /**
     * The running GPS update subscription, disposed before a new one starts and in onDestroy.
     */
    private var locationUpdates: Disposable? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_map, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The MapView must get onCreate with the saved state before getMapAsync. The map arrives
        // later through onMapReady, so googleMap is not yet set when initItemClick and
        // onCityChange run below.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)
        // Both view models read the same preferences, so they exist only from this point on.
        rxSharedPreferences = RxSharedPreferences.with(context!!.getSharedPreferences("RentExpressPref", Context.MODE_PRIVATE))
        mapViewModel = MapViewModel(rxSharedPreferences)
        roomListViewModel = RoomListViewModel(rxSharedPreferences)
        initItemClick()
        onCityChange()
    }


    override fun onStart() {
        super.onStart()
        mapView.onStart()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onStop() {
        super.onStop()
        mapView.onStop()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The bus subscription and GPS updates are dropped before the MapView is destroyed.
        KBus.unsubscribe(this)
        locationUpdates?.dispose()
        mapView.onDestroy()
    }

    /**
     * With a null map nothing is set up. displayCluster runs first because room loads end in
     * clusterManager.setItems, and turnOffDrawing hides the touch layer so the map gets gestures
     * from the start.
     */
    override fun onMapReady(map: GoogleMap?) {
        if (map != null) {
            googleMap = map
            googleMap.setOnCameraMoveListener(this)
            displayCluster(googleMap)
            // The camera moves to the stored location once it is emitted; with none stored it stays
            // where it is. This uses the map passed in rather than a later lookup.
            mapViewModel.updateLocation().subscribe({ vo ->
                map.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(vo.latitude, vo.longitude), DEFAULT_ZOOM_VALUE))
            }, { Log.d("MapFragment", "no stored location ${it.message}") })
            onMapDraw()
            turnOffDrawing()
        }
    }

    override fun initItemClick() {
        // The stored city code picks which of metro or district search is shown; with none stored
        // the default -1 is passed, so district search is shown.
        rxSharedPreferences.getInt("CITY_CODE", -1).subscribe { cityCode ->
            displayMetro(cityCode)
        }

        // Each place option opens PlaceSearchActivity with its own action and request code, and
        // the result comes back in onActivityResult.
        mapOption.metro.setOnClickListener {
            lastRequestAction = ACTION_SEARCH_METRO
            searchMetro()
            turnOffDrawing()
        }

        mapOption.searchDistrict.setOnClickListener {
            lastRequestAction = ACTION_SEARCH_DISTRICT
            searchDistrict()
            turnOffDrawing()
        }

        mapOption.searchMall.setOnClickListener {
            lastRequestAction = ACTION_SEARCH_MALL
            searchMall()
            turnOffDrawing()
        }

        mapOption.searchMart.setOnClickListener {
            lastRequestAction = ACTION_SEARCH_MART
            searchMart()
            turnOffDrawing()
        }

        mapOption.searchSchool.setOnClickListener {
            lastRequestAction = ACTION_SEARCH_SCHOOL
            searchSchool()
            turnOffDrawing()
        }

        mapOption.myLocation.setOnClickListener {
            myLocation()
            turnOffDrawing()
        }

        // Turning drawing off also resets the map, which reloads rooms; turning it on only shows
        // the touch layer.
        mapDrawOptionComponent.drawing.setOnClickListener {
            if (mapDrawOptionComponent.isDrawingTurnOn) {
                mapDrawOptionComponent.activeDraw(false)
                turnOffDrawing()
                reset()
            } else {
                mapDrawOptionComponent.activeDraw(true)
                turnOnDrawing()
            }
        }

        mapDrawOptionComponent.reset.setOnClickListener {
            reset()
        }

        search.setOnClickListener {
            searchRoom()
        }
    }

    private fun reset() {
        // A reset is ignored while a cluster request is in flight, so the map is not cleared under
        // a response that is about to repopulate it. It also drops the drawn or district filter.
        if (!isLoading) {
            clusterList = emptyList()
            isSelectDistrict = false
            clearAll()
            getRoomClusterList()
            turnOffDrawing()
        }
    }

    private fun searchMetro() {
        val intent = Intent()
        intent.action = ACTION_SEARCH_METRO
        intent.setClass(activity, PlaceSearchActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SEARCH_METRO)
    }

    /**
     * Metro and district search never show together: only the Thailand code shows metro, and any
     * other value, null included, shows district.
     */
    private fun displayMetro(cityCodeValue: Int?) {
        if (cityCodeValue != null && cityCodeValue == LocationPref.CITY_CODE_THAILAND) {
            mapOption.metro.visibility = View.VISIBLE
            mapOption.searchDistrict.visibility = View.GONE
        } else {
            mapOption.metro.visibility = View.GONE
            mapOption.searchDistrict.visibility = View.VISIBLE
        }
    }

    /**
     * Two cases. With no drawn area and no filtered set, the room list is asked for the rooms
     * around the camera target. Otherwise it needs a non-empty roomList and a non-empty stored
     * UDID, or nothing happens. The ids are joined from the list's text form, e.g. room ids 3, 17
     * and 42 print as "[3, 17, 42]" and become "3,17,42" once brackets and whitespace are removed.
     */
    private fun searchRoom() {
        if (geoCodeList.isEmpty() && clusterList.isEmpty()) {
            val latitude = googleMap.cameraPosition.target.latitude
            val longitude = googleMap.cameraPosition.target.longitude
            val intent = Intent()
            intent.setClass(activity, RoomListActivity::class.java)
            intent.action = "REQUEST_ROOM_SEARCH_BY_MAP"
            intent.putExtra("CAMERAPOSITIONLAT", latitude)
            intent.putExtra("CAMERAPOSITIONLNG", longitude)
            if (isSelectDistrict) {
                intent.putExtra("DISTRICT_ID", districtId)
            }
            startActivity(intent)
        } else if (!roomList.isEmpty()) {
            rxSharedPreferences.getString("UDID", "").subscribe { udid ->
                if (udid.isNotEmpty()) {
                    val idxList = clusterList.map { cluster -> cluster.roomId }.toString().replace("[","").replace("]","").replace("\\s".toRegex(),"")
                    val intent = Intent()
                    intent.setClass(activity, RoomListActivity::class.java)
                    intent.action = "REQUEST_ROOM_SEARCH_BY_DRAW_MAP"
                    intent.putExtra("DRAW_IDX", idxList)
                    intent.putExtra("UDID", udid)
                    if (isSelectDistrict) {
                        intent.putExtra("DISTRICT_ID", districtId)
                    }
                    startActivity(intent)
                }
            }
        }
    }

    override fun searchDistrict() {
        val intent = Intent()
        intent.action = ACTION_SEARCH_DISTRICT
        intent.setClass(activity, PlaceSearchActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SEARCH_DISTRICT)
    }

    override fun searchMall() {
        val intent = Intent()
        intent.action = ACTION_SEARCH_MALL
        intent.setClass(activity, PlaceSearchActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SEARCH_MALL)
    }

    override fun searchSchool() {
        val intent = Intent()
        intent.action = ACTION_SEARCH_SCHOOL
        intent.setClass(activity, PlaceSearchActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SEARCH_SCHOOL)
    }

    override fun searchMart() {
        val intent = Intent()
        intent.action = ACTION_SEARCH_MART
        intent.setClass(activity, PlaceSearchActivity::class.java)
        startActivityForResult(intent, REQUEST_CODE_SEARCH_MART)
    }

    /**
     * Only runs while the fragment is attached, since the permission and location calls need its
     * context.
     */
    override fun myLocation() {
        if (isAdded && context != null) {
            checkGPSPermission()
        }
    }

    @SuppressLint("MissingPermission")
    private fun acquireGPS() {
        // High accuracy is requested, but only the GPS provider being on is checked before updates
        // start.
        val locationRequest = LocationRequest.create().setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY)
        val manager: LocationManager = context?.getSystemService(Context.LOCATION_SERVICE) as LocationManager
        try {
            // When GPS is off, the user is sent to the system location settings instead of
            // requesting updates. Updates continue to move the camera, and to clear the map, until
            // the next request replaces them or the fragment is destroyed.
            if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
                val provider = RxLocation(context!!)
                // Sets the default timeout of the location calls to 10 seconds.
                provider.setDefaultTimeout(10, TimeUnit.SECONDS)

                //get updates when gps value change
                locationUpdates?.dispose()
                locationUpdates = provider.location().updates(locationRequest)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .subscribe({ location ->
                            Log.d("MapFragment", location.toString())
                            location?.let {
                                this.moveMapCameraTo(location.latitude, location.longitude, MY_LOCATION_ZOOM_VALUE, MY_LOCATION_MARKER)
                            }
                        }, { error ->
                            Log.d("MapFragment", "use my gps ${error.message}")
                        })
            } else {
                openSettings()
            }
        } catch (e: Exception) {
        }
    }

    /**
     * The request and result codes are not checked; the outcome depends only on the extras and on
     * the returned intent's action. The coordinates are read untyped and cast, so they must have
     * been stored as Double. getInt gives 0 for a missing key, so districtIdValue is non-null
     * whenever extras exist, and the district step rests on the action matching
     * ACTION_SEARCH_DISTRICT.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val latitude = data?.extras?.get("ITEM_LATITUDE")
        val longitude = data?.extras?.get("ITEM_LONGITUDE")
        val districtIdValue = data?.extras?.getInt("DISTRICT_ID")

        if (latitude != null && longitude != null) {
            this.moveMapCameraTo(latitude as Double, longitude as Double, DEFAULT_ZOOM_VALUE, PLACE_MARKER)
        }

        if (data?.action == ACTION_SEARCH_DISTRICT && districtIdValue != null) {
            isSelectDistrict = true
            districtId = districtIdValue
            getDistrictBoundaryData(districtIdValue)
        }
    }

    /**
     * The map is fetched again through getMapAsync instead of googleMap. clear removes everything
     * drawn, including any polygon, before a single marker is added at the target. The camera
     * jumps there with no animation.
     */
    override fun moveMapCameraTo(latitude: Double, longitude: Double, zoomValue: Float, marker: Int) {
        mapView.getMapAsync { googleMap ->
            googleMap?.clear()
            googleMap?.let {
                val markerOption = MarkerOptions().position(LatLng(latitude, longitude))
                val bitmap = MapUtil.createMapMarker(context!!, marker)
                googleMap.addMarker(markerOption.icon(BitmapDescriptorFactory.fromBitmap(bitmap)))
            }
            googleMap?.moveCamera(CameraUpdateFactory.newLatLngZoom(LatLng(latitude, longitude), zoomValue))
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onMapDraw() {
        touchableArea.setOnTouchListener { _, event ->
            getUserDraw(event)
            true
        }
    }

    /**
     * Screen pixels are rounded to whole numbers for Point, e.g. x 120.6 becomes 121, then turned
     * into a map position through the current projection.
     */
    private fun getUserDraw(event: MotionEvent) {
        //display freeHand drawing on the map
        val x = event.x
        val y = event.y
        val x1 = Math.round(x)
        val y1 = Math.round(y)
        val point = Point(x1, y1)
        val geoCodeCoordinate = googleMap.projection.fromScreenLocation(point)
        handleMotionEvent(event, geoCodeCoordinate.latitude, geoCodeCoordinate.longitude)
    }

    /**
     * DOWN clears a previous drawing, MOVE adds a point and draws one segment, and UP closes the
     * shape; other actions are ignored. UP passes a copy so the closing point drawFinalPolygon
     * appends does not go into the stroke itself.
     */
    private fun handleMotionEvent(event: MotionEvent, latitude: Double, longitude: Double) {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                if (geoCodeList.isNotEmpty()) {
                    clearAll()
                }
            }
            MotionEvent.ACTION_UP -> {
                source = 0
                destination = 1
                drawFinalPolygon(geoCodeList.toMutableList())
            }
            MotionEvent.ACTION_MOVE -> {
                geoCodeList.add(LatLng(latitude, longitude))
                drawPolygon(geoCodeList)
            }
        }
    }

    override fun turnOnDrawing() {
        isDrawing = true
        touchableArea.visibility = View.VISIBLE
    }

    /**
     * Runs from onMapReady and every option click, so the touch layer never stays over the map
     * after another action; the map's max zoom is also set to 20.
     */
    override fun turnOffDrawing() {
        mapDrawOptionComponent.activeDraw(false)
        isDrawing = false
        touchableArea.visibility = View.GONE
        googleMap?.setMaxZoomPreference(20f)
    }

    /**
     * Draws only the newest segment, so it relies on being called once per added point, leaving
     * destination at the last index. Example: on the second point it draws 0→1 and moves on to
     * 1→2; on the first point nothing is drawn.
     */
    private fun drawPolygon(geoCodeList: MutableList<LatLng>) {
        Log.d("GeoCodeList", "geocode list $geoCodeList")
        if (geoCodeList.size > 1) {
            val polylineOptions = PolylineOptions().add(geoCodeList[source], geoCodeList[destination])
                    .width(8f)
            googleMap?.addPolyline(polylineOptions.color(ContextCompat.getColor(activity!!, R.color.colorBlue)))
            source += 1
            destination += 1
        }
    }

    /**
     * The ring is closed by repeating the first point: A, B, C becomes A, B, C, A. The points are
     * read back from the polygon on the map and passed with roomList to
     * MapUtil.getRoomListFromGeoCodeList, whose result replaces the cluster items. An empty list
     * does nothing.
     */
    private fun drawFinalPolygon(geoList: MutableList<LatLng>) {
        if (geoList.isNotEmpty()) {
            isDrawing = true

            // A drawn stroke comes in as a copy of geoCodeList, so geoCodeList then holds every point
            // twice while the polygon holds each once. When called from drawBoundary, the boundary
            // points are added to the cleared geoCodeList.
            geoCodeList.addAll(geoList)
            geoList.add(geoList[0])

            val polygonOptions = PolygonOptions()

            polygonOptions.addAll(geoList)
            polygonOptions.strokeColor(ContextCompat.getColor(activity!!, R.color.colorBlue))
            polygonOptions.strokeWidth(8f)
            polygonOptions.fillColor(ContextCompat.getColor(activity!!, R.color.colorTranslucent))
            val polygon = googleMap.addPolygon(polygonOptions)

            //Calculate RoomList from GeoRegion
            val list = polygon.points
            val dataList = MapUtil.getRoomListFromGeoCodeList(roomList, list)
            clusterManager.setItems(emptyList())
            clusterList = dataList.map { MyClusterItem(LatLng(it.latitude, it.longitude), it.roomId) }
            clusterManager.setItems(clusterList)
        }
    }

    @SuppressLint("CheckResult")
    override fun getDistrictBoundaryData(districtId: Int) {
        mapViewModel.getLocationDataByDistrictId(districtId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({vo ->
                    val list = vo.geoCodeList
                    isSelectDistrict = true
                    // A failure in this inner request is only logged, and the boundary is then
                    // not drawn.
                    val params= RoomSearchUtil.createParamsForRoomListAfterBoundary(districtId)
                    roomListViewModel.getRoomClusterList(params)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe({
                                roomList.clear()
                                roomList.addAll(it.toList())
                                clusterItemList.clear()
                                clusterManager.setItems(emptyList())
                                drawBoundary(list)
                            }, { error -> Log.d("GetDistrictBoundary", error.message.toString()) })
                }, {error ->
                    Log.d("GetDistrictBoundary", error.message.toString())
                })
    }

    /**
     * Clears the map and stroke state first, then copies the points into a mutable list so
     * drawFinalPolygon can append the closing point.
     */
    override fun drawBoundary(geoCodeList: List<GeoCodeData>) {
        clearAll()

        val list = geoCodeList.map { LatLng(it.latitude, it.longitude) }.toMutableList()
        drawFinalPolygon(list)
    }


    /**
     * GoogleMap.clear removes every marker, line and polygon on the map. The segment indices
     * restart so the next stroke is drawn from 0→1.
     */
    override fun clearAll() {
        googleMap?.clear()
        geoCodeList.clear()
        source = 0
        destination = 1
    }

    /**
     * On a city event the camera moves, the search buttons switch, the paging and filters reset,
     * and rooms load at the new centre through forceToGetRoomList, which skips the camera and
     * loading checks in getRoomClusterList.
     */
    override fun onCityChange() {
        KBus.subscribe<ChangeCityEventObject>(this) { event ->
            moveMapCameraTo(event.latitude, event.longitude, DEFAULT_ZOOM_VALUE, PLACE_MARKER)
            displayMetro(event.cityCode)
            page = 1
            clusterManager.setItems(emptyList())
            clusterList = emptyList()
            isSelectDistrict = false
            forceToGetRoomList(event.latitude, event.longitude)
        }
    }

    /**
     * Built only while attached; otherwise clusterManager stays unset. A cluster tap opens the
     * room list around the cluster and an item tap opens that room, each returning true to consume
     * the tap.
     */
    override fun displayCluster(googleMap: GoogleMap) {
        if (isAdded && context != null) {
            clusterManager = ClusterManager(context!!, googleMap)
            clusterManager.setCallbacks(object : ClusterManager.Callbacks<MyClusterItem> {
                override fun onClusterClick(cluster: Cluster<MyClusterItem>?): Boolean {
                    Log.d("ClusterClick", cluster!!.items.toString())
                    openRoomListFromCluster(cluster)
                    return true
                }

                override fun onClusterItemClick(clusterItem: MyClusterItem?): Boolean {
                    Log.d("ClusterClick", clusterItem.toString())
                    openRoomDetailFromCluster(clusterItem!!)
                    return true
                }
            })

            clusterManager.setIconGenerator(object : IconGenerator<MyClusterItem> {
                override fun getClusterIcon(cluster: Cluster<MyClusterItem>?): BitmapDescriptor {
                    // Sizes 1 to 49 are dark green (10 fits both first ranges, and the first match
                    // wins), 50 to 99 dark blue and 100 or more red; e.g. 75 items give dark blue.
                    val colorId = when{
                        1<=cluster!!.items.size && 10>=cluster.items.size -> R.color.colorDarkGreen
                        10<=cluster.items.size && 49>=cluster.items.size -> R.color.colorDarkGreen
                        50<=cluster.items.size && 99>=cluster.items.size -> R.color.colorDarkBlue
                        cluster.items.size >= 100 -> R.color.colorRed
                        else -> 0
                    }
                    Log.d("ColorId", colorId.toString())
                    Log.d("ColorId", cluster.items.size.toString())

                    val builder = IconStyle.Builder(context!!)
                            .setClusterBackgroundColor(ContextCompat.getColor(context!!, colorId))
                            .setClusterStrokeColor(ContextCompat.getColor(context!!, colorId))
                            .setClusterTextColor(ContextCompat.getColor(context!!, R.color.colorWhite))

                    // A new generator is made on each call and styled with the chosen colour
                    // before it renders the cluster icon.
                    val iconGenerator = DefaultIconGenerator<MyClusterItem>(context!!)
                    iconGenerator.setIconStyle(builder.build())
                    return iconGenerator.getClusterIcon(cluster)
                }

                // Single rooms use the default item icon with no custom colour.
                override fun getClusterItemIcon(clusterItem: MyClusterItem?): BitmapDescriptor {
                    return DefaultIconGenerator<MyClusterItem>(context!!).getClusterItemIcon(clusterItem)
                }
            })

            // The cluster manager listens for the camera to stop, so clusters are recomputed after
            // each pan or zoom.
            googleMap.setOnCameraIdleListener(clusterManager)
        }
    }

    private fun openRoomDetailFromCluster(clusterItem: MyClusterItem) {
        val intent = Intent()
        intent.action = "OPEN_ROOM_DETAIL"
        intent.setClass(activity, RoomDetailActivity::class.java)
        intent.putExtra("ROOM_ID", clusterItem.roomId)
        startActivity(intent)
    }

    private fun openRoomListFromCluster(cluster: Cluster<MyClusterItem>) {
        val intent = Intent()
        intent.setClass(activity, RoomListActivity::class.java)
        intent.action = "REQUEST_ROOM_SEARCH_BY_MAP"
        intent.putExtra("CAMERAPOSITIONLAT", cluster.latitude)
        intent.putExtra("CAMERAPOSITIONLNG", cluster.longitude)
        if (isSelectDistrict) {
            intent.putExtra("DISTRICT_ID", districtId)
        }
        startActivity(intent)
    }


    /**
     * isMoving needs both latitude and longitude to differ from the last call, so a pure
     * north-south pan leaves it false. Example: previous (13.70, 100.50, zoom 13), now (13.71,
     * 100.50, zoom 13) gives isMoving false and isZooming false, so rooms load unless a request is
     * running or a district is selected.
     */
    override fun onCameraMove() {
        val cameraPosition = googleMap.cameraPosition
        this.isMoving = previousLatitude != cameraPosition.target.latitude && previousLongitude != cameraPosition.target.longitude
        this.isZooming = previousZoomLevel != cameraPosition.zoom
        Log.d("ZoomLevel", cameraPosition.zoom.toString())
        // While a district is selected, camera movement does not reload clusters, so the
        // district's filtered set stays on the map. A reset or onCityChange clears the flag again.
        if (!isSelectDistrict) {
            getRoomClusterList()
        }
        this.previousLatitude = cameraPosition.target.latitude
        this.previousLongitude = cameraPosition.target.longitude
        this.previousZoomLevel = cameraPosition.zoom
    }

    /**
     * Turns every room in roomList into an item, adds them to clusterItemList and hands the full
     * list to clusterManager.
     */
    override fun updateRoomList() {
        val clusterItemList  = roomList.map { MyClusterItem(LatLng(it.latitude, it.longitude), it.roomId) }
        this.clusterItemList.addAll(clusterItemList)
        clusterManager.setItems(this.clusterItemList)
    }

    /**
     * Loads only when the camera is neither moving nor zooming and no request is running.
     */
    override fun getRoomClusterList() {
        if (!isZooming && !isLoading && !isMoving) {
            if (googleMap != null) {
                if (googleMap.cameraPosition != null) {
                    val latitude = googleMap.cameraPosition.target.latitude
                    forceToGetRoomList(latitude, googleMap.cameraPosition.target.longitude)
                }
            }
        }
    }

    /**
     * The lists are emptied before the request, so until the response comes roomList is empty and
     * searchRoom's drawn-area case does nothing. isLoading stays true until success or error,
     * which blocks both reset and camera reloads. Rooms are added only from a non-empty response.
     */
    private fun forceToGetRoomList(latitude: Double, longitude: Double) {
        this.roomList.clear()
        clusterItemList.clear()
        this.isLoading = true
        val params = RoomSearchUtil.createParamsForClusterOnMap(latitude, longitude)
        roomListViewModel.getRoomClusterList(params)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({
                    isLoading = false
                    if (it.isNotEmpty()) {
                        page += 1
                        roomList.addAll(it.toList())
                        updateRoomList()
                    }
                }, {
                    isLoading = false
                })
    }

    /**
     * Asks only when neither coarse nor fine location is granted. requestEach emits one result per
     * permission, so acquireGPS can run once per granted permission, each call replacing the
     * earlier updates. A denial clears the composite and drops the request subscription.
     */
    private fun checkGPSPermission() {
        rxPermissions = RxPermissions(this)
        if (!rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) && !rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
            disposable.add(rxPermissions.requestEach(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
                    .subscribe({
                        if (it.granted) {
                            acquireGPS()
                        } else {
                            disposable.clear()
                            Toast.makeText(context, "Please Grant Access Location Permission", Toast.LENGTH_LONG).show()
                        }
                    }))
        } else {
            acquireGPS()
        }
    }

    /**
     * Declared below its uses but set when the fragment is built, before any method can run.
     */
    private val disposable = CompositeDisposable()

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // A first load of the rooms around the camera is triggered when the fragment becomes
        // visible, but only after the map has been assigned and before any non-empty result has
        // been received. Like onCityChange it does not wait for the camera guards.
        if (isVisibleToUser && page == 1 && this::googleMap.isInitialized) {
            forceToGetRoomList(googleMap.cameraPosition.target.latitude, googleMap.cameraPosition.target.longitude)
        }
    }

    /**
     * Opens the system location settings screen; with no context nothing opens.
     */
    private fun openSettings() {
        val intent = Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS)
        context?.startActivity(intent)
    }

    /**
     * The action strings are sent to PlaceSearchActivity, and onActivityResult compares the
     * returned action with ACTION_SEARCH_DISTRICT.
     */
    companion object {
        const val ACTION_SEARCH_DISTRICT = "ACTION_SEARCH_DISTRICT"
        const val ACTION_SEARCH_MALL = "ACTION_SEARCH_MALL"
        const val ACTION_SEARCH_SCHOOL = "ACTION_SEARCH_SCHOOL"
        const val ACTION_SEARCH_MART = "ACTION_SEARCH_MART"
        const val ACTION_SEARCH_METRO = "ACTION_SEARCH_METRO"
        const val REQUEST_CODE_SEARCH_DISTRICT = 121
        const val REQUEST_CODE_SEARCH_MALL = 122
        const val REQUEST_CODE_SEARCH_SCHOOL = 123
        const val REQUEST_CODE_SEARCH_MART = 124
        const val REQUEST_CODE_SEARCH_METRO = 128

        /**
         * 13 is used for place results, city changes and the stored location, while 15 zooms
         * closer for the user's GPS position.
         */
        const val DEFAULT_ZOOM_VALUE = 13f
        const val MAX_ZOOM_IN_VALUE = 12.5f
        const val ZOOM_VALUE_FOR_DRAWING = 12.5f
        const val MY_LOCATION_ZOOM_VALUE = 15f

        const val MY_LOCATION_MARKER = R.drawable.ic_astronaut
        const val PLACE_MARKER = R.drawable.ic_astronaut

        fun newInstance(): MapFragment {
            return MapFragment()
        }
    }
}
