// Stand-in for Google Maps' MapView: keeps state, draws nothing; a tap or long press on it reaches the map's marker-click and long-click listeners.
package com.google.android.gms.maps

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.widget.FrameLayout

fun interface OnMapReadyCallback {
    fun onMapReady(map: GoogleMap?)
}

class MapView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : FrameLayout(context, attrs, defStyle) {
    private val map = GoogleMap(this)
    private val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
        override fun onDown(e: MotionEvent) = true
        override fun onSingleTapUp(e: MotionEvent) = map.tap(e.x, e.y)
        override fun onLongPress(e: MotionEvent) = map.longPress(e.x, e.y)
    })

    /**
     * These lifecycle calls do nothing in this stub, while Google Maps' MapView needs them
     * forwarded to create, show and release the map.
     */
    fun onCreate(savedInstanceState: Bundle?) {}
    fun onStart() {}
    fun onResume() {}
    fun onPause() {}
    fun onStop() {}
    fun onDestroy() {}

    fun getMapAsync(callback: OnMapReadyCallback) {
        Handler(Looper.getMainLooper()).post { callback.onMapReady(map) }
    }

    override fun onTouchEvent(event: MotionEvent) = gestures.onTouchEvent(event)
}
