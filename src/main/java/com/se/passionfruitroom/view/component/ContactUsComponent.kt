/*
 * Builds a list of six contact rows, each a SettingInfoItemComponent, and gives every row an icon
 * and a title at construction. The getters return single rows so callers can attach actions, and
 * the setters overwrite the facebook or hotline titles afterwards. Because init sets the defaults
 * first, any later setter call replaces them, and the last of several calls on the same row is
 * what shows.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout

import com.se.passionfruitroom.R

class ContactUsComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Inflation must come before the lookups below, because the rows exist only once the layout is
     * attached to this view.
     */
    init {
        LayoutInflater.from(context).inflate(R.layout.component_contact_us, this, true)
        // Each row is looked up twice, once for its icon and once for its title. A missing id
        // makes the call on the null result fail during construction.
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_email).setImage(
            R.drawable.ic_setting_mail)
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_email).setTitle(context.getString(
            R.string.email_us))
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_kakao).setImage(
            R.drawable.ic_setting_kakao)
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_kakao).setTitle(
            "Kakaotalk Id: samplehomes")
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_zalo).setImage(
            R.drawable.ic_setting_zalo)
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_zalo).setTitle(
            "Zalo Id: 090 000 0000")
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_hotline).setImage(
            R.drawable.ic_setting_call)
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_hotline).setTitle(
            "Holtine")
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_facebook).setImage(
            R.drawable.ic_setting_facebook)
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_facebook).setTitle(
            "Facebook: SampleHomes(VietNam)")
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_line).setImage(
            R.drawable.ic_setting_line_id)
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_line).setTitle(
            "Line: @samplehomes")
    }

    /**
     * The cast throws if the layout lacks this id, so the getters rely on the same ids that init
     * uses.
     */
    val emailUs: SettingInfoItemComponent get() {
        return findViewById(R.id.component_contact_us_email) as SettingInfoItemComponent
    }

    val kakaoTalk: SettingInfoItemComponent get() {
        return findViewById(R.id.component_contact_us_kakao) as SettingInfoItemComponent
    }

    val zalo: SettingInfoItemComponent get() {
        return findViewById(R.id.component_contact_us_zalo) as SettingInfoItemComponent
    }

    val hotline: SettingInfoItemComponent get() {
        return findViewById(R.id.component_contact_us_hotline) as SettingInfoItemComponent
    }

    val facebook: SettingInfoItemComponent get() {
        return findViewById(R.id.component_contact_us_facebook) as SettingInfoItemComponent
    }

    /**
     * Only the facebook title changes. setFacebookForVietNam puts back the exact title that init
     * sets, so these two methods switch the row between the two texts.
     */
    fun setFacebookForThai() {
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_facebook).setTitle(
            "Facebook: SampleHomes(Thailand)")
    }

    fun setFacebookForVietNam() {
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_facebook).setTitle(
            "Facebook: SampleHomes(VietNam)")
    }

    val line: SettingInfoItemComponent get() {
        return findViewById(R.id.component_contact_us_line) as SettingInfoItemComponent
    }

    /**
     * Appends the given number after the fixed label and a space, replacing the init title. An
     * empty string leaves the label with a trailing space.
     */
    fun setHotlineNumber(hotlineNumber: String) {
        findViewById<SettingInfoItemComponent>(R.id.component_contact_us_hotline).setTitle(
            "Holtine $hotlineNumber")
    }

}
