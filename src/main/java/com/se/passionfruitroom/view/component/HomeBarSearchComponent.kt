/*
 * Search bar wrapper that inflates its layout into itself. It hands out the input field, the
 * cancel text and the search icon so callers can attach listeners, and it offers helpers to clear,
 * hint and read the input.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

class HomeBarSearchComponent
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_home_search_bar, this, true)
    }

    // Every accessor looks its view up again with findViewById instead of caching it, so each call
    // walks the inflated hierarchy.
    fun getInput() : EditText {
        return findViewById<EditText>(R.id.component_home_search_bar_input)
    }

    fun getClear() : TextView {
        return findViewById<TextView>(R.id.component_home_search_bar_cancel)
    }

    fun getSearch() : ImageView {
        return findViewById<ImageView>(R.id.component_home_search_bar_search_action)
    }

    fun clearInput() {
        findViewById<EditText>(R.id.component_home_search_bar_input).setText("")
    }

    fun setHint(hint: String) {
        findViewById<EditText>(R.id.component_home_search_bar_input).setHint(hint)
    }

    // Converts the field's current text to a plain String, giving an empty string when nothing has
    // been typed.
    fun getSearchText(): String {
        return findViewById<EditText>(R.id.component_home_search_bar_input).text.toString()
    }


}
