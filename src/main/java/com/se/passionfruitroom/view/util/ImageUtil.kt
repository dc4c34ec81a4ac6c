/*
 * Creates an ImageView that shows a drawable, sized 40 by 40 raw pixels rather than dp, so its
 * shown size varies with screen density.
 */
package com.se.passionfruitroom.view.util

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout

class ImageUtil {
    companion object {
        fun createImageView(context: Context, imageId: Int): ImageView {
            val imageView = ImageView(context)
            imageView.setImageResource(imageId)
            imageView.layoutParams = LinearLayout.LayoutParams(40, 40)
            return imageView
        }
    }
}
