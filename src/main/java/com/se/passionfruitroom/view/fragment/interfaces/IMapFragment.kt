/*
 * Declares a map view's operations: searching districts, marts, schools and malls, fetching room
 * clusters and district boundaries, drawing a boundary from GeoCodeData points, showing clusters
 * on a GoogleMap, moving the camera and toggling drawing.
 */
package com.se.passionfruitroom.view.fragment.interfaces

import com.google.android.gms.maps.GoogleMap
import com.se.passionfruitroom.model.data.GeoCodeData

interface IMapFragment {

    fun updateRoomList()
    fun initItemClick()
    fun searchDistrict()
    fun searchMart()
    fun searchSchool()
    fun searchMall()
    fun getRoomClusterList()
    fun getDistrictBoundaryData(districtId: Int)
    fun drawBoundary(geoCodeList: List<GeoCodeData>)
    fun displayCluster(googleMap: GoogleMap)
    fun onMapDraw()
    fun onCityChange()
    fun myLocation()
    fun moveMapCameraTo(latitude: Double, longitude: Double, zoomValue: Float, marker: Int)
    fun turnOffDrawing()
    fun turnOnDrawing()
    fun clearAll()
}
