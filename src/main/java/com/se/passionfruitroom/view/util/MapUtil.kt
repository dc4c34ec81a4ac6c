/*
 * Helpers for the room map: they scale drawable resources into marker bitmaps, find room entries
 * that changed between two lists, and filter cluster rooms down to those inside a drawn area.
 * getRoomListFromGeoCodeList walks every room, asks testInSide whether its coordinates fall in the
 * polygon given by geoCodeList, and keeps the hits in input order. No state is kept between calls.
 */
package com.se.passionfruitroom.view.util

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import android.util.Log
import com.google.android.gms.maps.model.LatLng
import com.google.android.gms.maps.model.LatLngBounds
import com.google.maps.android.PolyUtil
import com.se.passionfruitroom.model.data.RoomClusterData
import com.se.passionfruitroom.model.data.RoomData
import kotlin.math.floor

class MapUtil {
    companion object {
        /**
         * Scales to 150 by 150 pixels with filtering off and ignores the source aspect ratio; the
         * cast throws ClassCastException if the resource is not a bitmap drawable, such as a
         * vector or shape.
         */
        fun createMapMarker(context: Context, imageId: Int): Bitmap {
            val bitmapDrawable = context.resources.getDrawable(imageId) as BitmapDrawable
            return Bitmap.createScaledBitmap(bitmapDrawable.bitmap, 150, 150, false)
        }

        /**
         * Same as createMapMarker, but 80 by 80 pixels.
         */
        fun createSmallMapMarker(context: Context, imageId: Int): Bitmap {
            val bitmapDrawable = context.resources.getDrawable(imageId) as BitmapDrawable
            return Bitmap.createScaledBitmap(bitmapDrawable.bitmap, 80, 80, false)
        }

        /**
         * Compares the lists index by index and returns the new entries whose id differs at the
         * same position; entries beyond parentList's length are all returned.
         */
        fun updateNewRoomOnMap(
            parentList: List<RoomData>,
            newList: List<RoomData>
        ): MutableList<RoomData> {
            val changeList = mutableListOf<RoomData>()
            // Example: parent ids [1, 2] and new ids [1, 3, 4] give [3, 4], because index 1
            // differs and index 2 has no parent entry, so getOrNull yields null.
            newList.forEachIndexed { index, item ->
                if (parentList.getOrNull(index)?.id != item.id) {
                    changeList.add(item)
                }
            }
            return changeList
        }

        fun getRoomListFromGeoCodeList(
            roomList: List<RoomClusterData>,
            geoCodeList: List<LatLng>
        ): MutableList<RoomClusterData> {
            val resultList = mutableListOf<RoomClusterData>()
            val invalidList = mutableListOf<RoomClusterData>()

            roomList.forEach {
                // A room is recorded here only when both coordinates fail isValid; one failing
                // coordinate is not enough.
                if (!isValid(it.latitude) && !isValid(it.longitude)) {
                    invalidList.add(it)
                }
            }
            roomList.toMutableList().removeAll(invalidList)


            roomList.forEach {
                Log.d(
                    "DrawMap", LocationUtil.isPointInPolygon(
                        LatLng(
                            it.latitude,
                            it.longitude
                        ), ArrayList(geoCodeList)
                    ).toString()
                )
                // Membership is decided by the polygon shape itself, not its bounding box.
                if (testInSide(LatLng(it.latitude, it.longitude), geoCodeList)) {
                    resultList.add(it)
                }
            }

            return resultList
        }

        private fun getPolygonCenterPoint(polygonPointsList: ArrayList<LatLng>): LatLng {
            val builder = LatLngBounds.Builder()
            for (i in polygonPointsList.indices) {
                builder.include(polygonPointsList[i])
            }
            val bounds = builder.build()

            return bounds.center
        }

        private fun testInSide(
            data: LatLng,
            geoCodeList: List<LatLng>
        ): Boolean {
            val builder = LatLngBounds.Builder()
            geoCodeList.forEach {
                builder.include(it)
            }
            // The bounding-box result only feeds the log below; the returned answer comes from the
            // polygon test.
            val isInsideBoundary = builder.build().contains(data);
            // The final true makes PolyUtil treat each edge as a geodesic rather than a straight
            // line on the map projection.
            val isInSide = PolyUtil.containsLocation(data, geoCodeList, true)
            Log.d("TestPolygon", "is inside boundary $isInsideBoundary")
            Log.d("TestPolygon", "is inside $isInSide")
            return isInSide
        }

        /**
         * True when the value has digits past the sixth decimal place: 10.5 comes back as 10.5, so
         * false, while 10.1234567 floors to 10.123456, so true.
         */
        private fun isValid(number: Double) = floor(number * 1000000.0) / 1000000.0 != number

    }
}
