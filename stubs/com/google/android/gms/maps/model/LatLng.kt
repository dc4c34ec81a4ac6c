// Stand-in for Google Maps' model classes: plain values that the GoogleMap stand-in keeps.
package com.google.android.gms.maps.model

import android.graphics.Bitmap
import android.graphics.Color

/**
 * No clamping or wrapping happens here, unlike Google Maps' LatLng, which clamps latitude to
 * -90..90 and wraps longitude into -180..180.
 */
data class LatLng(@JvmField val latitude: Double, @JvmField val longitude: Double)

class LatLngBounds(val southwest: LatLng, val northeast: LatLng) {
    val center get() = LatLng((southwest.latitude + northeast.latitude) / 2, (southwest.longitude + northeast.longitude) / 2)

    /**
     * A box that crosses the antimeridian, with southwest longitude above northeast, contains no
     * point here, while Google Maps handles that case.
     */
    fun contains(point: LatLng) =
        point.latitude in southwest.latitude..northeast.latitude && point.longitude in southwest.longitude..northeast.longitude

    class Builder {
        private val points = mutableListOf<LatLng>()
        fun include(point: LatLng) = apply { points += point }
        fun build() = LatLngBounds(LatLng(points.minOf { it.latitude }, points.minOf { it.longitude }),
            LatLng(points.maxOf { it.latitude }, points.maxOf { it.longitude }))
    }
}

class CameraPosition(val target: LatLng, val zoom: Float)

class BitmapDescriptor internal constructor(val bitmap: Bitmap)

object BitmapDescriptorFactory {
    @JvmStatic fun fromBitmap(image: Bitmap) = BitmapDescriptor(image)
}

class MarkerOptions {
    var position: LatLng? = null
        private set
    var icon: BitmapDescriptor? = null
        private set
    fun position(latLng: LatLng) = apply { position = latLng }
    fun icon(descriptor: BitmapDescriptor) = apply { icon = descriptor }
}

class Marker internal constructor(val position: LatLng, val icon: BitmapDescriptor?, private val map: MutableList<Marker>) {
    fun remove() { map.remove(this) }
}

class PolylineOptions {
    val points = mutableListOf<LatLng>()
    var width = 10f
        private set
    var color = Color.BLACK
        private set
    fun add(vararg points: LatLng) = apply { this.points += points }
    fun width(width: Float) = apply { this.width = width }
    fun color(color: Int) = apply { this.color = color }
}

class Polyline internal constructor(val points: List<LatLng>, val width: Float, val color: Int)

class PolygonOptions {
    val points = mutableListOf<LatLng>()
    var strokeColor = Color.BLACK
        private set
    var strokeWidth = 10f
        private set
    var fillColor = Color.TRANSPARENT
        private set
    fun addAll(points: Iterable<LatLng>) = apply { this.points += points }
    fun strokeColor(color: Int) = apply { strokeColor = color }
    fun strokeWidth(width: Float) = apply { strokeWidth = width }
    fun fillColor(color: Int) = apply { fillColor = color }
}

class Polygon internal constructor(val points: List<LatLng>, val strokeColor: Int, val strokeWidth: Float, val fillColor: Int)
