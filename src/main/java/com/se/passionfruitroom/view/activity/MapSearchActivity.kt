/*
 * Shows a map centred on coordinates passed in the intent, draws the boundary of one district
 * fetched by its id, and lets the user pin a single point inside that boundary, either by
 * long-pressing the map or by picking a place search suggestion, then returns the point to the
 * caller. onCreate builds the view models, wires the listeners and reads the extras; the map
 * arrives later through onMapReady, which starts the boundary request and moves the camera. Both
 * ways of picking a point go through setSelectedLocation, which checks it against geoCodeList,
 * filled only once the boundary response has been drawn. The selected coordinates use 0.0, 0.0 to
 * mean "nothing chosen yet".
 */
package com.se.passionfruitroom.view.activity

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.text.Editable
import android.text.TextWatcher
import android.util.Log
import android.view.View
import android.widget.TextView
import android.widget.Toast

import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.google.android.gms.maps.CameraUpdateFactory
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapView
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.model.data.GeoCodeData
import com.se.passionfruitroom.model.data.MapSearchData
import com.se.passionfruitroom.view.activity.interfaces.IMapSearchActivity
import com.se.passionfruitroom.view.adapter.MapSearchPlaceAdapterList
import com.se.passionfruitroom.view.adapter.viewholder.MapSearchPlaceViewHolder
import com.se.passionfruitroom.view.component.SearchBarComponent
import com.se.passionfruitroom.view.component.ToolbarComponent
import com.se.passionfruitroom.view.fragment.UploadPage2Fragment
import com.se.passionfruitroom.view.util.LocationUtil
import com.se.passionfruitroom.view.util.MapUtil
import com.se.passionfruitroom.viewmodel.MapSearchViewModel
import com.se.passionfruitroom.viewmodel.MapViewModel

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.schedulers.Schedulers

class MapSearchActivity : BaseActivity(), OnMapReadyCallback, IMapSearchActivity, MapSearchPlaceViewHolder.OnItemClick ,GoogleMap.OnCameraMoveListener{

    /**
     * Selects which boundary getGeoCodeListByDistrictId fetches; it is 0 when the intent has no
     * DISTRICT_ID extra.
     */
    private var districtId = 0
    private var source = 0
    private var destination = 1
    private var requestLatitude = ""
    private var requestLongitude = ""

    private var polygon: Polygon? = null

    private lateinit var googleMap: GoogleMap

    private lateinit var mapViewModel: MapViewModel
    private lateinit var searchMapViewModel: MapSearchViewModel

    /**
     * Both 0.0 means no point has been accepted. setSelectedLocation uses this as its gate, and
     * these values are what the result intent returns.
     */
    private var selectedLatitude = 0.0
    private var selectedLongitude = 0.0

    private val searchBar: SearchBarComponent by lazy { findViewById<SearchBarComponent>(R.id.activity_map_search_search_bar) }
    private val mapView: MapView by lazy { findViewById<MapView>(R.id.activity_map_search_mapview)}

    private val suggestionList: RecyclerView by lazy { findViewById<RecyclerView>(R.id.activity_map_search_suggestion_list)}

    private val finishLocationSelection: TextView by lazy { findViewById<TextView>(R.id.activity_map_search_finish_selection) }
    private val toolbar: ToolbarComponent by lazy { findViewById<ToolbarComponent>(R.id.activity_map_search_toolbar) }
    private val zoomInMessage : TextView by lazy { findViewById<TextView>(R.id.activity_map_search_zoom_in) }

    /**
     * Closed ring of boundary points used by the inside-area check; it stays empty until the
     * boundary request succeeds.
     */
    private val geoCodeList = arrayListOf<LatLng>()

    /**
     * Holds only the search in flight; searchBy clears it before each new request, so a slower old
     * response cannot overwrite newer suggestions.
     */
    private val disposable = CompositeDisposable()

    companion object {
        const val DISTRICT_ID = "DISTRICT_ID"
        const val LATITUDE = "LATITUDE"
        const val LONGITUDE = "LONGITUDE"
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map_search)

        // MapView must receive the saved state before getMapAsync. onMapReady reads
        // requestLatitude and requestLongitude, which are only set at the end of this method.
        mapView.onCreate(savedInstanceState)
        mapView.getMapAsync(this)

        // Both view models are built over the same private preferences file.
        val preferences = RxSharedPreferences.with(
            getSharedPreferences(
                "RentExpressPref",
                Context.MODE_PRIVATE
            )
        )

        searchMapViewModel = MapSearchViewModel(preferences)
        mapViewModel = MapViewModel(preferences)

        initItemClick()

        districtId = intent.getIntExtra(DISTRICT_ID, 0)
        requestLatitude = intent.getStringExtra(LATITUDE)
        requestLongitude = intent.getStringExtra(LONGITUDE)

    }

    override fun initItemClick() {
        val stringList = arrayListOf<String>()

        toolbar.back.setOnClickListener { finish() }

        finishLocationSelection.setOnClickListener {
           val intent = Intent().apply {
                this.putExtra(LATITUDE, selectedLatitude)
                this.putExtra(LONGITUDE, selectedLongitude)
            }
            // The caller reads LATITUDE and LONGITUDE as Double extras with result code
            // RESULT_PIN_ON_MAP_CODE; both stay 0.0 if no point was accepted.
            setResult(UploadPage2Fragment.RESULT_PIN_ON_MAP_CODE, intent)
            finish()
        }

        searchBar.clear.setOnClickListener {
            clear()
        }

        // Only acts when more than three characters are typed; searchBy checks the length again.
        searchBar.search.setOnClickListener {
            if (searchBar.input.length() > 3) {
                searchBy(searchBar.input.editableText,stringList)
            }
        }
        // Each edit starts a search once the text is longer than three characters. Typing "beach"
        // fires for "beac" and again for "beach", and the second cancels the first.
        searchBar.input.addTextChangedListener(object : TextWatcher {
            @SuppressLint("CheckResult")
            override fun afterTextChanged(s: Editable?) {
                searchBy(s,stringList)
            }

            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {}
        })
    }

    /**
     * Runs the search on the io scheduler and handles the result on the main thread. Each success
     * builds a fresh adapter with this activity as click listener, so tapping a row calls
     * onSuggestionSelected. Errors are only logged, and earlier suggestions stay shown.
     */
    private fun searchBy(s: Editable?, stringList: MutableList<String>){
        val keyword = s.toString()
        if(keyword.length > 3) {
            stringList.clear()
            disposable.clear()
            disposable.add(searchMapViewModel.searchPlace(keyword, requestLatitude, requestLongitude)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe ({ list ->
                    Log.d("MapSearch", list.toString())

                    suggestionList.layoutManager = LinearLayoutManager(this@MapSearchActivity)
                    suggestionList.adapter = MapSearchPlaceAdapterList(list, this@MapSearchActivity)
                    suggestionList.visibility = View.VISIBLE
                }, { throwable ->
                    Log.d("MapSearch", throwable.message.toString())
                })
            )
        }
    }

    /**
     * Setting empty text fires afterTextChanged with "", which is too short to search, so this
     * only hides the list. It also runs after a point is accepted.
     */
    private fun clear() {
        searchBar.input.setText("")
        suggestionList.visibility = View.GONE
    }

    override fun onMapReady(it: GoogleMap?) {
        // A null map is ignored. googleMap is lateinit and set only here, so onCameraMove and
        // setSelectedLocation depend on this having run first.
        it?.let { googleMap ->
            this.googleMap = googleMap
            googleMap.setOnCameraMoveListener(this)

            // The boundary loads asynchronously; the camera moves at once without waiting for it.
            getGeoCodeListByDistrictId()
            // Center the camera on the requested location
            val currentLatitude = requestLatitude.toDouble()
            val currentLongitude = requestLongitude.toDouble()
            // Level 12 is below the 13 used in onCameraMove, so the zoom-in message shows whenever
            // the camera is reported at this level.
            val zoomLevel = 12f

            googleMap.moveCamera(
                CameraUpdateFactory.newLatLngZoom(
                    LatLng(
                        currentLatitude,
                        currentLongitude
                    ), zoomLevel
                )
            )

            googleMap.setOnMapLongClickListener { location ->
                setSelectedLocation(location)
            }
        }
    }

    private fun setSelectedLocation(selectedLocation: LatLng) {
        // Only the first selection inside the district boundary is accepted
        if(selectedLatitude == 0.0 && selectedLongitude == 0.0) {
            // An outside point gives a toast and leaves the selection at 0.0, so the user can try
            // again. Once a point is accepted, later long-presses and suggestions are ignored and
            // the single marker stays.
            val isPointInPolygon = LocationUtil.isPointInPolygon(selectedLocation, ArrayList(geoCodeList))
            if(isPointInPolygon) {
                clear()
                selectedLatitude = selectedLocation.latitude
                selectedLongitude = selectedLocation.longitude

                googleMap.addMarker(
                    MarkerOptions()
                        .position(LatLng(selectedLocation.latitude, selectedLocation.longitude))
                        .icon(BitmapDescriptorFactory.fromBitmap(MapUtil.createSmallMapMarker(this@MapSearchActivity, R.drawable.ic_map_marker)))
                )
            }
            else {
                Toast.makeText(this, getString(R.string.please_select_location_inside_the_area), Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun getPlaceList() {

    }

    override fun displaySearchSuggestionList(list: List<MapSearchData>) {

    }

    /**
     * MapView needs each activity lifecycle call forwarded to it; these overrides do only that.
     */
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
        mapView.onDestroy()
    }

    @SuppressLint("CheckResult")
    override fun getGeoCodeListByDistrictId() {
        // On success the boundary is drawn. On error it is only logged, so geoCodeList stays
        // empty.
        mapViewModel.getLocationDataByDistrictId(districtId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { vo ->
                    drawBoundary(vo.geoCodeList)
                },
                { throwable -> Log.d("MapSearch", throwable.message.toString()) }
            )
    }

    private fun drawFinalPolygon(geoList: MutableList<LatLng>) {
        // An empty response draws nothing. For points A, B, C the list becomes A, B, C, A, and all
        // four points are appended to geoCodeList rather than replacing it.
        if (!geoList.isEmpty()) {
            // Close the ring by repeating the first point; the inside-area check needs the
            // closing edge too, so the points are stored after it is appended.
            geoList.add(geoList[0])
            geoCodeList.addAll(geoList)
            val polygonOptions = PolygonOptions().apply {
                addAll(geoList)
                strokeColor(ContextCompat.getColor(this@MapSearchActivity, R.color.colorBlue))
                strokeWidth(8f)
                fillColor(ContextCompat.getColor(this@MapSearchActivity, R.color.colorTranslucent))
            }
            polygon = googleMap.addPolygon(polygonOptions)
        }
    }


    private fun drawBoundary(geoCodeList: List<GeoCodeData>) {
        // Keeps the response order, which sets the edges of the polygon.
        val positions = (geoCodeList.map { LatLng(it.latitude, it.longitude) }).toMutableList()
        drawFinalPolygon(positions)
    }

    override fun onSuggestionSelected(location: MapSearchData) {
        // A suggestion goes through the same inside-area check as a long-press; the list is hidden
        // only if the point is accepted.
        setSelectedLocation(LatLng(location.locationData.lat, location.locationData.lng))
    }

    override fun onCameraMove() {
        val cameraPosition: CameraPosition = googleMap.cameraPosition
        Log.d("ZoomLevel", cameraPosition.zoom.toString())
        // Below zoom 13 the message is shown; for example 12.5 shows it and 13.0 hides it.
        if(cameraPosition.zoom < 13) {
            zoomInMessage.visibility = View.VISIBLE
            return
        }
        zoomInMessage.visibility = View.GONE
    }
}
