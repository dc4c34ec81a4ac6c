// Stand-in for Fresco's SimpleDraweeView (Fresco's pipeline needs native libraries): an ImageView that loads through Picasso.
package com.facebook.drawee.view

import android.content.Context
import android.net.Uri
import android.util.AttributeSet
import android.widget.ImageView
import com.squareup.picasso.Picasso

class SimpleDraweeView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ImageView(context, attrs, defStyle) {
    override fun setImageURI(uri: Uri?) {
        Picasso.with(context).load(uri).into(this)
    }

    fun setImageURI(uriString: String?) {
        setImageURI(uriString?.let { Uri.parse(it) })
    }

    fun setActualImageResource(resourceId: Int) {
        setImageResource(resourceId)
    }
}
