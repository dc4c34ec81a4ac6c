/*
 * A vertical LinearLayout that inflates the translation dialog layout and turns four language
 * containers into choices. After create is called, a click on a container passes its language
 * constant together with the text given to create to the caller's OnItemSelected. Only English,
 * Vietnamese, Korean and Thai containers are wired here.
 */
package com.se.passionfruitroom.chat.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.LinearLayout
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.model.util.Constant
import kotlinx.android.synthetic.main.dialog_translation.view.*

class TranslationViewComponent@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyles: Int = 0)
    : LinearLayout(context, attrs, defStyle, defStyles)
{
    // Receives the chosen language constant and the text that was bound in create.
    interface OnItemSelected {
        fun onSelected(item: String, text: String)
    }

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.dialog_translation, this, true)
        orientation = LinearLayout.VERTICAL
    }

    // Each setOnClickListener call replaces any earlier listener, so calling create again rebinds
    // every container to the new callback and text.
    fun create(
        itemSelected: OnItemSelected,
        text: String
    ) {
        dialog_translation_eng_container.setOnClickListener {
            itemSelected.onSelected(Constant.ENGLISH, text)
        }

        dialog_translation_vi_container.setOnClickListener {
            itemSelected.onSelected(Constant.VI, text)
        }

        dialog_translation_kor_container.setOnClickListener {
            itemSelected.onSelected(Constant.KOR, text)
        }

        dialog_translation_thai_container.setOnClickListener {
            itemSelected.onSelected(Constant.THAI, text)
        }
    }
}
