// Stand-in for RxLocation: reads Android's LocationManager (its last known fix, then updates) instead of Play services' fused provider.
package com.patloew.rxlocation

import android.annotation.SuppressLint
import android.content.Context
import android.location.Location
import android.location.LocationListener
import android.location.LocationManager
import android.os.Looper
import com.google.android.gms.location.LocationRequest
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.concurrent.TimeUnit

class RxLocation(context: Context) {
    private val manager = context.getSystemService(Context.LOCATION_SERVICE) as LocationManager
    private var timeoutMillis = 0L

    fun setDefaultTimeout(time: Long, unit: TimeUnit) { timeoutMillis = unit.toMillis(time) }

    fun location() = FusedLocation()

    inner class FusedLocation {
        // High accuracy reads GPS, any other priority the network provider. With a default timeout set, no first fix
        // within it ends the stream with a TimeoutException.
        @SuppressLint("MissingPermission")
        fun updates(request: LocationRequest): Observable<Location> {
            val provider = if (request.priority == LocationRequest.PRIORITY_HIGH_ACCURACY) LocationManager.GPS_PROVIDER else LocationManager.NETWORK_PROVIDER
            val fixes = Observable.create<Location> { source ->
                val emitter = source.serialize()
                val listener = LocationListener { emitter.onNext(it) }
                manager.getLastKnownLocation(provider)?.let { emitter.onNext(it) }
                // The request's interval is ignored, so fixes come as often as the provider gives
                // them. The fused provider honours it.
                manager.requestLocationUpdates(provider, 0L, 0f, listener, Looper.getMainLooper())
                emitter.setCancellable { manager.removeUpdates(listener) }
            }
            if (timeoutMillis <= 0) return fixes
            return fixes.timeout(Observable.timer(timeoutMillis, TimeUnit.MILLISECONDS), Function<Location, Observable<Long>> { Observable.never() })
        }
    }
}
