/*
 * Converts between string-keyed maps and Bundles, storing every value as its toString() text, so a
 * round trip gives back strings rather than the original types.
 */
package com.se.passionfruitroom.view.util

import android.os.Bundle

class ParamsUtil {
    companion object {
        fun convertMapToBundle(map: Map<String, Any>) : Bundle {
            return Bundle().apply {
                for (mutableEntry in map) {
                    putString(mutableEntry.key, mutableEntry.value.toString())
                }
            }
        }

        fun convertBundleToMap(bundle: Bundle) : Map<String, String> {
            val mutableMap: MutableMap<String, String> = mutableMapOf()
            for (key in bundle.keySet()) {
                // Hard coded key
                if (key == "DISPLAY_ACTION") {
                    continue
                }
                mutableMap[key] = bundle.getString(key)
            }
            return mutableMap
        }
    }
}
