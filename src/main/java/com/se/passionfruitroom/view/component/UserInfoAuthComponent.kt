/*
 * Shows the signed-in user's avatar and name, and exposes the sign-out icon view so callers can
 * react to it. setAvatar hands the URL string to a Fresco SimpleDraweeView, which loads the image.
 * Each accessor finds its view by id on every call.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import com.facebook.drawee.view.SimpleDraweeView
import com.se.passionfruitroom.R
import kotlin.jvm.JvmOverloads

class UserInfoAuthComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_user_info_auth, this, true)
    }

    fun setAvatar(imageUrl:String){
        // The string is passed to Fresco as is, so an invalid or empty URL yields no image rather
        // than an exception here.
        this.findViewById<SimpleDraweeView>(R.id.component_user_info_avatar).setImageURI(imageUrl)
    }

    fun setUserName(userName:String){
        this.findViewById<TextView>(R.id.component_user_info_username).text = userName
    }

    /**
     * Returns whatever the label currently shows, which is the last value passed to setUserName or
     * the layout's default text.
     */
    fun getUserName() = this.findViewById<TextView>(R.id.component_user_info_username).text.toString()

    /**
     * Looked up on each access, so repeated reads return the same inflated view.
     */
    val signOut: ImageView get() = this.findViewById<ImageView>(R.id.component_user_info_signout)
}
