/*
 * One row of the language picker that inflates its layout into itself and shows a flag drawable
 * and a language name. It marks selection by switching the container's background between light
 * grey and white through Anko's resource setters.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

import org.jetbrains.anko.backgroundColorResource
import org.jetbrains.anko.imageResource

class LanguageItemComponent
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_language_item, this, true)
    }

    fun setImageIcon(iconId: Int) {
        findViewById<ImageView>(R.id.component_language_item_icon).imageResource = iconId
    }

    fun setLanguage(language : String) {
        findViewById<TextView>(R.id.component_language_item_language).text = language
    }

    // Active and inactive rows differ only in background colour, and a row never clears its
    // siblings itself. The caller must reset the other rows to keep a single highlight.
    fun setActive() {
        findViewById<RelativeLayout>(R.id.component_language_item_container).backgroundColorResource =
            R.color.colorLighterGrey
    }

    fun setUnActive() {
        findViewById<RelativeLayout>(R.id.component_language_item_container).backgroundColorResource =
            R.color.colorWhite
    }
}
