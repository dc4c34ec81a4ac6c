/*
 * Inflates a map drawing control and tracks whether drawing mode is on, switching the drawing icon
 * between its active and inactive images whenever activeDraw is called. The draw and reset image
 * views are exposed so the host screen can attach its own click handlers.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout

import com.se.passionfruitroom.R

class MapDrawOptionComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Starts false; activeDraw sets it together with the icon, keeping flag and image in step.
     */
    var isDrawingTurnOn: Boolean = false
        get () = field

    init {
        LayoutInflater.from(context).inflate(R.layout.component_map_draw_option, this, true)
    }

    /**
     * True shows ic_map_draw_active, false restores ic_map_draw; calling it twice with the same
     * value just resets the same image.
     */
    fun activeDraw(active: Boolean) {
        if (active) {
            isDrawingTurnOn = true;
            findViewById<ImageView>(R.id.component_map_draw_option_drawing).setImageResource(R.drawable.ic_map_draw_active)
        } else {
            isDrawingTurnOn = false;
            findViewById<ImageView>(R.id.component_map_draw_option_drawing).setImageResource(R.drawable.ic_map_draw)

        }
    }

    /**
     * Looked up on every access rather than cached, so each read runs findViewById.
     */
    val drawing: ImageView get() {
        return findViewById<ImageView>(R.id.component_map_draw_option_drawing);
    }

    val reset: ImageView get() {
        return findViewById<ImageView>(R.id.component_map_draw_option_reset)
    }
}
