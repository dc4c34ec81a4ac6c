/*
 * Shows a title text and a row of language icons, and reveals the icon for each language code it
 * is given. The layout is inflated into this view at construction. The two setters then look up
 * its children by id, and they can be called in any order and more than once.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

class CommunicationOptionComponent @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_communication_option, this, true)
    }

    fun setCommunicableLanguageTranslated(translated: String) {
        findViewById<TextView>(R.id.component_communication_option_title).text = translated
    }

    /**
     * Compares each entry with two-letter ISO 639-1 codes and makes the matching icon visible.
     * Icons are only ever shown, never hidden, so a later call with a shorter list keeps the icons
     * from earlier calls. Duplicates, unknown codes and an empty list change nothing. Matching is
     * exact and case-sensitive, so "EN" shows no icon.
     */
    fun setAvailableCommunicationLanguage(langList: List<String>) {
        for (lang in langList) {
            if (lang == "en") {
                findViewById<ImageView>(R.id.component_communication_option_english).visibility =
                    View.VISIBLE
            }
            if (lang == "ko") {
                findViewById<ImageView>(R.id.component_communication_option_korea).visibility =
                    View.VISIBLE
            }
            if (lang == "ja") {
                findViewById<ImageView>(R.id.component_communication_option_japanese).visibility =
                    View.VISIBLE
            }
            if (lang == "fr") {
                findViewById<ImageView>(R.id.component_communication_option_french).visibility =
                    View.VISIBLE
            }
            if (lang == "vi") {
                findViewById<ImageView>(R.id.component_communication_option_vietnamese).visibility =
                    View.VISIBLE
            }
            if (lang == "zh") {
                findViewById<ImageView>(R.id.component_communication_option_chinese).visibility =
                    View.VISIBLE
            }
            if (lang == "th") {
                findViewById<ImageView>(R.id.component_communication_option_thai).visibility =
                    View.VISIBLE
            }
            if (lang == "es") {
                findViewById<ImageView>(R.id.component_communication_option_spanish).visibility =
                    View.VISIBLE
            }
        }
    }
}
