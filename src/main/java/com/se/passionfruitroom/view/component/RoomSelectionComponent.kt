/*
 * Selection tile that inflates a title, an image, a type label and an editable value field into
 * itself. The setters fill the fixed parts and getValue reads back what the user typed. Nothing is
 * held in fields, so the EditText is the only record of the input.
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

import kotlin.jvm.JvmOverloads

import org.jetbrains.anko.find
import org.jetbrains.anko.imageResource

class RoomSelectionComponent @JvmOverloads constructor(
        context: Context,
        attrs: AttributeSet? = null,
        defStyle: Int = 0,
        defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_room_selection, this, true)
    }

    fun setTitle(title: String) {
        find<TextView>(R.id.component_room_selection_title).text = title
    }

    /**
     * imageId is a drawable resource id, applied through Anko's imageResource extension.
     */
    fun setImage(imageId: Int) {
        find<ImageView>(R.id.component_room_selection_image).imageResource = imageId
    }

    fun setType(roomType: String) {
        find<TextView>(R.id.component_room_selection_type).text = roomType
    }

    /**
     * Reads the field at call time, so the result reflects edits made after setup.
     */
    fun getValue(): String {
        return find<EditText>(R.id.component_room_selection_value).editableText.toString()
    }
}
