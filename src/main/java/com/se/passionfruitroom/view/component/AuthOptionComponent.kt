/*
 * Inflates the sign-in options layout and exposes its Facebook, Google and email views, so callers
 * can attach click listeners to each of them.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.se.passionfruitroom.R

class AuthOptionComponent @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_auth_option, this, true)
    }

    /**
     * Each access runs findViewById again and nothing is cached. The non-null type depends on the
     * layout inflated in init containing these ids.
     */
    val facebook: ImageView get() = findViewById<ImageView>(R.id.component_auth_option_facebook)
    val google: ImageView get() = findViewById<ImageView>(R.id.component_auth_option_google)
    val email: TextView get() = findViewById<TextView>(R.id.component_auth_option_email)
}
