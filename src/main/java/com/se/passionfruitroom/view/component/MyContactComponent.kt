/*
 * A profile panel that combines a UserInfoAuthComponent header with three SettingInfoItemComponent
 * rows: contact, favorite and my upload. The constructor sets the row titles and icons once, and
 * setUserInfo later fills the header. The properties expose the children so callers can attach
 * behaviour or read the name shown.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.se.passionfruitroom.R

class MyContactComponent @JvmOverloads constructor (
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init{
        LayoutInflater.from(context).inflate(R.layout.component_my_contact_info, this, true)

        // Titles are resolved to strings here before being passed, while the bottom bar items take
        // resource ids.
        findViewById<SettingInfoItemComponent>(R.id.component_my_contact_contact).setTitle(context.getString(R.string.contact))
        findViewById<SettingInfoItemComponent>(R.id.component_my_contact_contact).setImage(R.drawable.ic_setting_info)

        findViewById<SettingInfoItemComponent>(R.id.component_my_contact_favorite).setTitle(context.getString(R.string.favorite))
        findViewById<SettingInfoItemComponent>(R.id.component_my_contact_favorite).setImage(R.drawable.ic_setting_favorite)

        findViewById<SettingInfoItemComponent>(R.id.component_my_contact_myupload).setTitle(context.getString(R.string.my_upload))
        findViewById<SettingInfoItemComponent>(R.id.component_my_contact_myupload).setImage(R.drawable.ic_setting_like)

    }

    /**
     * Both values go straight to the header component, and this class keeps no copy of them.
     */
    fun setUserInfo(imageUrl: String, userName: String){
        findViewById<UserInfoAuthComponent>(R.id.component_my_contact_auth).setAvatar(imageUrl)
        findViewById<UserInfoAuthComponent>(R.id.component_my_contact_auth).setUserName(userName)
    }

    /**
     * These getter-only properties look the child up on every access instead of holding a
     * reference.
     */
    val auth: UserInfoAuthComponent get(){
        return findViewById(R.id.component_my_contact_auth)
    }

    val contact: SettingInfoItemComponent get(){
        return findViewById(R.id.component_my_contact_contact)
    }

    val favorite: SettingInfoItemComponent get(){
        return findViewById(R.id.component_my_contact_favorite)
    }

    val myUpload: SettingInfoItemComponent get(){
        return findViewById(R.id.component_my_contact_myupload)
    }

    /**
     * Reads the name from the header component rather than from a field of this class.
     */
    val currentUserName: String get(){
        return findViewById<UserInfoAuthComponent>(R.id.component_my_contact_auth).getUserName()
    }




}
