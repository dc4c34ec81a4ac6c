/*
 * Adapts a map position and room id to the clustering library's item, so each marker carries its
 * room id as its title text.
 */
package com.se.passionfruitroom.view.util

import com.google.android.gms.maps.model.LatLng
import net.sharewire.googlemapsclustering.ClusterItem

class MyClusterItem(val location: LatLng, val roomId: Int) : ClusterItem {

    override fun getLongitude(): Double = location.longitude

    override fun getLatitude(): Double = location.latitude

    override fun getTitle(): String? = roomId.toString()

    override fun getSnippet(): String? = ""


}
