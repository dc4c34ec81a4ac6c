/*
 * A vertical LinearLayout that inflates the message input layout and reads or clears its EditText.
 * Callers check isContentEmpty before using content and call clearMessage afterwards. None of the
 * accessors caches the EditText; each looks it up again by view_chat_action_content.
 */
package com.se.passionfruitroom.chat.view.component

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.EditText
import android.widget.LinearLayout
import com.se.passionfruitroom.R

class ChatActionComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyles: Int = 0)
    : LinearLayout(context, attrs, defStyle, defStyles)
{
    interface OnItemSelected {
        fun onSelected(item: String)
    }

    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_chat_action_component, this, true)
        orientation = LinearLayout.VERTICAL
    }

    /**
     * Only a zero-length string counts as empty, so text made only of spaces is reported as not
     * empty.
     */
    fun isContentEmpty() : Boolean {
        val content: EditText = findViewById(R.id.view_chat_action_content)
        return TextUtils.isEmpty(content.text.toString())
    }

    fun clearMessage() {
        val content: EditText = findViewById(R.id.view_chat_action_content)
        // Clears the existing Editable in place rather than assigning a new text.
        content.editableText.clear()
    }

    /**
     * Reads the current text on every access, so the value changes as the user types.
     */
    val content: String
        get() {
            val content: EditText = findViewById(R.id.view_chat_action_content)
            return content.text.toString()
        }
}
