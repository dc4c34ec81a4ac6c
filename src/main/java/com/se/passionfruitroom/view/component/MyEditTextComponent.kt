/*
 * Wraps an icon and a text input from one layout. Screens use it to set the icon, hint and
 * password mode and to read the typed text back as a String.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.text.InputType
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout

import com.se.passionfruitroom.R

class MyEditTextComponent@JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init {
        LayoutInflater.from(context).inflate(R.layout.component_edittext, this, true)
    }

    fun setImage(imageId : Int){
        val imageView = findViewById<ImageView>(R.id.component_edittext_image)
        imageView.setImageResource(imageId)
    }

    fun setHint(hint: String){
        val textView = findViewById<EditText>(R.id.component_edittext_input)
        textView.hint = hint
    }

    fun getContent(): String{
        val textView = findViewById<EditText>(R.id.component_edittext_input)
        // editableText holds the current input, and toString copies it. An empty field yields an
        // empty string.
        return textView.editableText.toString()
    }

    fun setPassword(){
        val editText = findViewById<EditText>(R.id.component_edittext_input)
        // The two InputType flags use separate bits, so adding them gives the same value as a
        // bitwise or. The assignment replaces any input type set in the layout.
        editText.inputType = InputType.TYPE_CLASS_TEXT + InputType.TYPE_TEXT_VARIATION_PASSWORD
    }

}
