package com.se.passionfruitroom.view.util

import android.location.Location
import com.google.android.gms.maps.model.LatLng
import com.se.passionfruitroom.model.util.LocationPref

class LocationUtil {
    companion object {
        //use for check item in area
        fun isWithinArea(data: LatLng, targetArea: LatLng): Boolean {
            // distanceBetween writes the metre distance into index 0, so a one-slot array is
            // enough.
            val distances = FloatArray(1)
            Location.distanceBetween(
                data.latitude,
                data.longitude,
                targetArea.latitude,
                targetArea.longitude,
                distances
            )
            // The boundary is strict: a point exactly 5000 metres away counts as outside.
            return distances[0] < 5000
        }

        /**
         * Only edges j to j+1 are tested, so the closing edge from the last vertex back to the
         * first is counted only if the list repeats the first vertex at the end. With fewer than
         * two vertices no edge is tested and the result is false.
         */
        fun isPointInPolygon(tap: LatLng, vertices: ArrayList<LatLng>): Boolean {
            // A point is in a polygon if a line from the point to infinity crosses the polygon an odd number of times
            var intersectCount = 0
            for (j in 0 until vertices.size - 1) {
                if (rayCastIntersect(tap, vertices[j], vertices[j + 1])) {
                    intersectCount++
                }
            }

            return intersectCount % 2 == 1 // odd = inside, even = outside;
        }

        /**
         * Casts a ray from tap towards increasing longitude and reports whether it crosses the
         * segment from vertA to vertB. Latitude is treated as y and longitude as x on a flat
         * plane.
         */
        fun rayCastIntersect(tap: LatLng, vertA: LatLng, vertB: LatLng): Boolean {

            val aY = vertA.latitude
            val bY = vertB.latitude
            val aX = vertA.longitude
            val bX = vertB.longitude
            val pY = tap.latitude
            val pX = tap.longitude

            // a and b can't both be above or below pt.y, and a or
            // b must be east of pt.x
            return if (aY > pY && bY > pY || aY < pY && bY < pY || aX < pX && bX < pX) {
                false
            } else {
                // A horizontal edge gives m of zero, so the x below becomes infinite or NaN.
                val m = (aY - bY) / (aX - bX) // Rise over run
                val bee = -aX * m + aY // y = mx + b
                // Solves the edge line for the longitude at the tap's latitude. Example: a (0,0),
                // b (2,2), tap y 1 gives m 1, bee 0, x 1. A vertical edge (aX equal to bX) has no
                // slope and is crossed at its own longitude.
                val x = if (aX == bX) aX else (pY - bee) / m

                x > pX
            }
        }

        /**
         * True when the point is strictly less than 10000 metres from the fixed centre below. The
         * three city checks that follow use the same radius.
         */
        fun isWithinHanoi(latitude: Double, longitude: Double): Boolean {
            val distances = floatArrayOf(0F)

            Location.distanceBetween(
                latitude,
                longitude,
                LocationPref.LATITUDE_HANOI,
                LocationPref.LONGITUDE_HANOI,
                distances
            )
            return distances[0] < 10000
        }

        fun isWithinDanang(latitude: Double, longitude: Double): Boolean {
            val distances = floatArrayOf(0F)

            Location.distanceBetween(
                latitude,
                longitude,
                LocationPref.LATITUDE_DANANG,
                LocationPref.LONGITUDE_DANANG,
                distances
            )
            return distances[0] < 10000
        }

        fun isWithinHoChiMinh(latitude: Double, longitude: Double): Boolean {
            val distances = floatArrayOf(0F)

            Location.distanceBetween(
                latitude,
                longitude,
                LocationPref.LATITUDE_HOCHIMINH,
                LocationPref.LONGITUDE_HOCHIMINH,
                distances
            )
            return distances[0] < 10000
        }

        fun isWithinBangKok(latitude: Double, longitude: Double): Boolean {
            val distances = floatArrayOf(0F)

            Location.distanceBetween(
                latitude,
                longitude,
                LocationPref.LATITUDE_BANGKOK,
                LocationPref.LONGITUDE_BANGKOK,
                distances
            )
            return distances[0] < 10000
        }
    }
}
