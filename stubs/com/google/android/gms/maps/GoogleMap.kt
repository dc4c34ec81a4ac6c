// Stand-in for Google Maps' GoogleMap, its camera updates, projection and UI settings: keeps camera, markers, polylines and polygons, calls the listeners, draws nothing.
package com.google.android.gms.maps

import android.graphics.Point
import android.os.Handler
import android.os.Looper
import android.view.View
import com.google.android.gms.maps.model.CameraPosition
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.gms.maps.model.Polygon
import com.google.android.gms.maps.model.PolygonOptions
import com.google.android.gms.maps.model.Polyline
import com.google.android.gms.maps.model.PolylineOptions
import kotlin.math.PI
import kotlin.math.abs
import kotlin.math.atan
import kotlin.math.ln
import kotlin.math.min
import kotlin.math.pow
import kotlin.math.roundToInt
import kotlin.math.sin
import kotlin.math.sinh

class GoogleMap internal constructor(private val view: View) {
    fun interface OnCameraMoveListener { fun onCameraMove() }
    fun interface OnCameraIdleListener { fun onCameraIdle() }
    fun interface OnMapLongClickListener { fun onMapLongClick(point: LatLng) }
    fun interface OnMarkerClickListener { fun onMarkerClick(marker: Marker): Boolean }

    private val handler = Handler(Looper.getMainLooper())
    private var moveListener: OnCameraMoveListener? = null
    private var idleListener: OnCameraIdleListener? = null
    private var longClickListener: OnMapLongClickListener? = null
    private var markerClickListener: OnMarkerClickListener? = null
    private var maxZoom = 21f
    var cameraPosition = CameraPosition(LatLng(0.0, 0.0), 2f)
        private set
    val uiSettings = UiSettings()
    val markers = mutableListOf<Marker>()
    val polylines = mutableListOf<Polyline>()
    val polygons = mutableListOf<Polygon>()
    val projection: Projection get() = Projection(cameraPosition, view.width, view.height, view.resources.displayMetrics.density)

    fun setOnCameraMoveListener(listener: OnCameraMoveListener?) { moveListener = listener }
    fun setOnCameraIdleListener(listener: OnCameraIdleListener?) { idleListener = listener }
    fun setOnMapLongClickListener(listener: OnMapLongClickListener?) { longClickListener = listener }
    fun setOnMarkerClickListener(listener: OnMarkerClickListener?) { markerClickListener = listener }
    fun setMaxZoomPreference(zoom: Float) { maxZoom = zoom }

    fun moveCamera(update: CameraUpdate) {
        cameraPosition = CameraPosition(update.target, min(update.zoom, maxZoom))
        handler.post { moveListener?.onCameraMove(); idleListener?.onCameraIdle() }
    }

    fun addMarker(options: MarkerOptions) = Marker(options.position!!, options.icon, markers).also { markers += it }
    fun addPolyline(options: PolylineOptions) = Polyline(options.points.toList(), options.width, options.color).also { polylines += it }
    fun addPolygon(options: PolygonOptions) =
        Polygon(options.points.toList(), options.strokeColor, options.strokeWidth, options.fillColor).also { polygons += it }

    fun clear() {
        markers.clear()
        polylines.clear()
        polygons.clear()
    }

    // A tap hits the topmost marker whose icon (anchored at its bottom centre) covers the point.
    internal fun tap(x: Float, y: Float): Boolean {
        val projection = projection
        val marker = markers.lastOrNull {
            val at = projection.toScreenLocation(it.position)
            abs(at.x - x) <= (it.icon?.bitmap?.width ?: 48) / 2f && at.y - y in 0f..(it.icon?.bitmap?.height ?: 48).toFloat()
        } ?: return false
        // Returning false leaves the marker alone here, while Google Maps then centres the camera
        // on it and opens its info window.
        return markerClickListener?.onMarkerClick(marker) ?: false
    }

    internal fun longPress(x: Float, y: Float) {
        longClickListener?.onMapLongClick(projection.fromScreenLocation(Point(x.roundToInt(), y.roundToInt())))
    }
}

class CameraUpdate internal constructor(internal val target: LatLng, internal val zoom: Float)

object CameraUpdateFactory {
    @JvmStatic fun newLatLngZoom(latLng: LatLng, zoom: Float) = CameraUpdate(latLng, zoom)
}

class UiSettings {
    var isMapToolbarEnabled = true
    var isZoomControlsEnabled = false
    var isTiltGesturesEnabled = true
    /**
     * Only tilt is switched here; Google Maps also turns scroll, zoom and rotate gestures on or
     * off.
     */
    fun setAllGesturesEnabled(enabled: Boolean) { isTiltGesturesEnabled = enabled }
}

// Web-mercator: at zoom z the world is 256 dp * 2^z wide, with the camera target at the view's centre.
class Projection internal constructor(private val camera: CameraPosition, private val width: Int, private val height: Int, density: Float) {
    /**
     * This camera has no tilt or bearing, so the projection ignores both, unlike Google Maps.
     */
    private val scale = 256.0 * density * 2.0.pow(camera.zoom.toDouble())

    private fun x(longitude: Double) = (longitude + 180) / 360 * scale
    private fun y(latitude: Double) = sin(Math.toRadians(latitude)).let { (0.5 - ln((1 + it) / (1 - it)) / (4 * PI)) * scale }

    fun fromScreenLocation(point: Point): LatLng {
        val worldX = x(camera.target.longitude) + point.x - width / 2.0
        val worldY = y(camera.target.latitude) + point.y - height / 2.0
        // Longitude is not wrapped, so a point past the antimeridian gives a value outside
        // -180..180, which Google Maps would wrap.
        return LatLng(Math.toDegrees(atan(sinh(PI * (1 - 2 * worldY / scale)))), worldX / scale * 360 - 180)
    }

    fun toScreenLocation(location: LatLng) = Point(
        (x(location.longitude) - x(camera.target.longitude) + width / 2.0).roundToInt(),
        (y(location.latitude) - y(camera.target.latitude) + height / 2.0).roundToInt())
}
