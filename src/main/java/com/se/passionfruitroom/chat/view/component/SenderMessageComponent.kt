/*
 * A RelativeLayout that inflates the view_receiver_message layout into itself at construction; it
 * adds no behaviour beyond that inflation.
 */
package com.se.passionfruitroom.chat.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.RelativeLayout
import com.se.passionfruitroom.R

class SenderMessageComponent @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyles: Int = 0)
    : RelativeLayout(context, attrs, defStyle, defStyles)
{
    init {
        LayoutInflater
            .from(context)
            .inflate(R.layout.view_receiver_message, this, true)
    }
}
