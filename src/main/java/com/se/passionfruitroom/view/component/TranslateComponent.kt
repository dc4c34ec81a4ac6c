/*
 * Shows either a translated text or a language list in the same slot. The constructor inflates the
 * layout, and displayLanguageList switches which of the two views is visible. The list receives
 * its adapter through setLanguageList.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.RelativeLayout
import android.widget.TextView
import com.se.passionfruitroom.R
import com.se.passionfruitroom.view.adapter.LanguageListAdapter

class TranslateComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    val translate: TextView get() = findViewById(R.id.component_translate_language_translate)
    var isTranslated: Boolean = false
    var isShowOriginal: Boolean = false

    init {
        LayoutInflater.from(context).inflate(R.layout.component_translate, this, true)
    }

    /**
     * Only replaces the text of the translation view; it does not change isShowOriginal or
     * isTranslated.
     */
    fun setShowOriginal(translated: String){
        findViewById<TextView>(R.id.component_translate_language_translate).text = translated
    }

    fun setLanguageList(adapter: LanguageListAdapter) {
        findViewById<MyRecyclerViewComponent>(R.id.component_translate_language_list).setLanguageListAdapter(adapter)
    }

    fun displayLanguageList(display: Boolean) {
        // True hides the text and shows the list with its progress turned off. False reverses the
        // visibility and leaves the list's progress as it was. GONE is used rather than INVISIBLE,
        // so the hidden view takes up no space.
        if(display) {
            findViewById<TextView>(R.id.component_translate_language_translate).visibility = View.GONE
            findViewById<MyRecyclerViewComponent>(R.id.component_translate_language_list).visibility = View.VISIBLE
            findViewById<MyRecyclerViewComponent>(R.id.component_translate_language_list).displayProgress(false)
        } else {
            findViewById<TextView>(R.id.component_translate_language_translate).visibility = View.VISIBLE
            findViewById<MyRecyclerViewComponent>(R.id.component_translate_language_list).visibility = View.GONE
        }
    }

}
