// Replacement for google-maps-clustering: groups items by screen distance at the current zoom and puts a marker per cluster on the Google Maps stand-in.
package net.sharewire.googlemapsclustering

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.Marker
import com.google.android.gms.maps.model.MarkerOptions
import kotlin.math.hypot

interface ClusterItem {
    fun getLatitude(): Double
    fun getLongitude(): Double
    fun getTitle(): String?
    fun getSnippet(): String?
}

class Cluster<T : ClusterItem> internal constructor(val latitude: Double, val longitude: Double, val items: List<T>)

interface IconGenerator<T : ClusterItem> {
    fun getClusterIcon(cluster: Cluster<T>?): BitmapDescriptor
    fun getClusterItemIcon(clusterItem: T?): BitmapDescriptor
}

class IconStyle private constructor(val clusterBackgroundColor: Int, val clusterStrokeColor: Int, val clusterTextColor: Int) {
    class Builder(context: Context) {
        private var background = Color.DKGRAY
        private var stroke = Color.WHITE
        private var text = Color.WHITE
        fun setClusterBackgroundColor(color: Int) = apply { background = color }
        fun setClusterStrokeColor(color: Int) = apply { stroke = color }
        fun setClusterTextColor(color: Int) = apply { text = color }
        fun build() = IconStyle(background, stroke, text)
    }
}

// A cluster is a circle with its item count; a lone item a smaller circle without text.
class DefaultIconGenerator<T : ClusterItem>(private val context: Context) : IconGenerator<T> {
    private var iconStyle = IconStyle.Builder(context).build()

    fun setIconStyle(style: IconStyle) { iconStyle = style }

    override fun getClusterIcon(cluster: Cluster<T>?) = icon(40, cluster!!.items.size.toString())

    override fun getClusterItemIcon(clusterItem: T?) = icon(20, null)

    private fun icon(sizeDp: Int, text: String?): BitmapDescriptor {
        val density = context.resources.displayMetrics.density
        val radius = sizeDp * density / 2
        val bitmap = Bitmap.createBitmap((2 * radius).toInt(), (2 * radius).toInt(), Bitmap.Config.ARGB_8888)
        val canvas = Canvas(bitmap)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply { color = iconStyle.clusterStrokeColor }
        canvas.drawCircle(radius, radius, radius, paint)
        paint.color = iconStyle.clusterBackgroundColor
        canvas.drawCircle(radius, radius, radius - 2 * density, paint)
        if (text != null) {
            paint.apply { color = iconStyle.clusterTextColor; textSize = 14 * density; textAlign = Paint.Align.CENTER }
            canvas.drawText(text, radius, radius - (paint.descent() + paint.ascent()) / 2, paint)
        }
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }
}

class ClusterManager<T : ClusterItem>(context: Context, private val map: GoogleMap) : GoogleMap.OnCameraIdleListener {
    interface Callbacks<T : ClusterItem> {
        fun onClusterClick(cluster: Cluster<T>?): Boolean
        fun onClusterItemClick(clusterItem: T?): Boolean
    }

    private val distance = 50 * context.resources.displayMetrics.density
    private var items = emptyList<T>()
    private var callbacks: Callbacks<T>? = null
    private var iconGenerator: IconGenerator<T> = DefaultIconGenerator(context)
    private val shown = mutableMapOf<Marker, Cluster<T>>()

    init {
        map.setOnMarkerClickListener { marker ->
            shown[marker]?.let { if (it.items.size == 1) callbacks?.onClusterItemClick(it.items[0]) else callbacks?.onClusterClick(it) } ?: false
        }
    }

    fun setCallbacks(callbacks: Callbacks<T>?) { this.callbacks = callbacks }

    fun setIconGenerator(iconGenerator: IconGenerator<T>) { this.iconGenerator = iconGenerator }

    fun setItems(items: List<T>) {
        this.items = items.toList()
        cluster()
    }

    override fun onCameraIdle() = cluster()

    // Each cluster takes the first item left and every other item within the distance of it on screen.
    private fun cluster() {
        // Unlike the library, which clusters off the main thread and animates markers, this
        // removes and re-adds every marker synchronously on each call.
        shown.keys.forEach { it.remove() }
        shown.clear()
        val projection = map.projection
        val left = items.map { it to projection.toScreenLocation(LatLng(it.getLatitude(), it.getLongitude())) }.toMutableList()
        while (left.isNotEmpty()) {
            val first = left[0].second
            val group = left.filter { hypot((it.second.x - first.x).toFloat(), (it.second.y - first.y).toFloat()) <= distance }
            left.removeAll(group)
            val members = group.map { it.first }
            val cluster = Cluster(members.map { it.getLatitude() }.average(), members.map { it.getLongitude() }.average(), members)
            val icon = if (members.size == 1) iconGenerator.getClusterItemIcon(members[0]) else iconGenerator.getClusterIcon(cluster)
            shown[map.addMarker(MarkerOptions().position(LatLng(cluster.latitude, cluster.longitude)).icon(icon))] = cluster
        }
    }
}
