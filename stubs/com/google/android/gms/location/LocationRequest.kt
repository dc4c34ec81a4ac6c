// Stand-in for Play services' LocationRequest: carries the priority that the RxLocation stand-in turns into a LocationManager provider.
package com.google.android.gms.location

class LocationRequest private constructor() {
    internal var priority = PRIORITY_BALANCED_POWER_ACCURACY

    fun setPriority(priority: Int) = apply { this.priority = priority }

    companion object {
        const val PRIORITY_HIGH_ACCURACY = 100
        const val PRIORITY_BALANCED_POWER_ACCURACY = 102

        @JvmStatic fun create() = LocationRequest()
    }
}
