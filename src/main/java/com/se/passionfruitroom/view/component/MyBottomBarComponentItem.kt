/*
 * A single bottom bar entry, an icon and a label inflated from its own layout.
 * MyBottomBarComponent sets it up through setImage and setText and later toggles it through
 * setActive.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.support.v4.content.ContextCompat
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.se.passionfruitroom.R

class MyBottomBarComponentItem @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyle, defStyleRes) {

    init{
        LayoutInflater.from(context).inflate(R.layout.component_my_bottom_bar_item, this, true)
    }

    fun setImage(imageId: Int){
        val imageView = findViewById<ImageView>(R.id.component_my_bottom_bar_item_image)
        imageView.setImageResource(imageId)
    }

    /**
     * When isActive is true, shows activeImage with a colorBrightBlue label; otherwise shows
     * unActiveImage with a colorWhite label. Both drawables are passed on every call because the
     * item stores neither, so the caller keeps the pairing.
     */
    fun setActive(isActive : Boolean, unActiveImage: Int, activeImage: Int){
        if(isActive){
            val imageView = findViewById<ImageView>(R.id.component_my_bottom_bar_item_image)
            imageView.setImageResource(activeImage)
            findViewById<TextView>(R.id.component_my_bottom_bar_item_text)
                .setTextColor(ContextCompat.getColor(context, R.color.colorBrightBlue))
        }else{
            val imageView = findViewById<ImageView>(R.id.component_my_bottom_bar_item_image)
            imageView.setImageResource(unActiveImage)
            findViewById<TextView>(R.id.component_my_bottom_bar_item_text)
                .setTextColor(ContextCompat.getColor(context, R.color.colorWhite))
        }
    }


    /**
     * text is a string resource id; a number that is not a valid resource fails at lookup.
     */
    fun setText(text: Int){
        findViewById<TextView>(R.id.component_my_bottom_bar_item_text).setText(text)
    }




}
