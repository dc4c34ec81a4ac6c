/*
 * Banner header that inflates its layout into itself when constructed. Callers can then set the
 * shown city and toggle the back arrow. They can also fetch the search, settings and city-selector
 * views to attach their own click handling.
 */
package com.se.passionfruitroom.view.component

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

class HomeBannerComponent
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    // Inflating with this as root and attachToRoot true makes the layout's views children of this
    // component, which is what lets the findViewById calls below find them.
    init {
        LayoutInflater.from(context).inflate(R.layout.component_home_banner, this, true)
    }

    fun setCurrentCity(city : String) {
        findViewById<TextView>(R.id.component_home_banner_current_city).text = city
    }

    fun getSearch() : ImageView {
        return findViewById<ImageView>(R.id.component_toolbar_search)
    }

    // INVISIBLE, unlike GONE, keeps the arrow's space in the layout, so nearby views do not shift
    // when it is hidden.
    fun displayBackArrow(display: Boolean) {
        if(display) {
            findViewById<ImageView>(R.id.component_toolbar_back_arrow).visibility = View.VISIBLE
        } else {
            findViewById<ImageView>(R.id.component_toolbar_back_arrow).visibility = View.INVISIBLE
        }

    }

    fun getSetting() : ImageView {
        return findViewById<ImageView>(R.id.component_toolbar_settings)
    }

    fun getSelectCity() : RelativeLayout {
        return findViewById<RelativeLayout>(R.id.component_home_banner_select_city)
    }
    @SuppressLint("Recycle")
    fun openSearch() {
    }

}
