/*
 * A titled, editable form row. setTitle and setHint label it, setContent fills the field, and
 * getContent reads the field back, including any edits the user has made.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

class MyInfoComponentItem @JvmOverloads constructor (
    context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    init{
        LayoutInflater.from(context).inflate(R.layout.component_my_info_item, this, true)
    }

    fun setHint(hint: String){
        val content = findViewById<EditText>(R.id.component_my_info_item_content)
        // The hint shows only while the field is empty, so it stays hidden after setContent with
        // non-empty text.
        content.hint = hint
    }

    fun setContent(content: String){
        val view = findViewById<EditText>(R.id.component_my_info_item_content)
        view.setText(content)
    }

    fun setTitle(title: String){
        val view = findViewById<TextView>(R.id.component_my_info_item_title)
        view.text = title
    }

    fun getContent(): String{
        val content = findViewById<EditText>(R.id.component_my_info_item_content)

        // Returns the field's current text as a new String, which is empty if nothing has been
        // entered.
        return content.editableText.toString()
    }
}
