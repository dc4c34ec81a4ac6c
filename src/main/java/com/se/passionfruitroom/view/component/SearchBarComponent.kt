/*
 * Search bar that inflates an input field with clear and search icons into itself. The icons and
 * the input are exposed so a caller can attach listeners, and getSearchText reads the typed query.
 * None of these views is cached; each access finds it by id.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import com.se.passionfruitroom.R

import kotlin.jvm.JvmOverloads

import org.jetbrains.anko.find

class SearchBarComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_search_bar, this, true)
    }

    val input: EditText get() = find(R.id.component_search_bar_input)
    val clear: ImageView get() = find(R.id.component_search_bar_clear)
    val search: ImageView get() = find(R.id.component_search_bar_search)
    /**
     * Returns the current text, which is empty when nothing has been typed.
     */
    fun getSearchText(): String = find<EditText>(R.id.component_search_bar_input).text.toString()
}
