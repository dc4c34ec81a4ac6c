/*
 * Shows one chat image full screen: a toolbar whose left action closes the screen, and the picture
 * from the IMAGE_URL extra loaded by Picasso.
 */
package com.se.passionfruitroom.chat

import android.os.Bundle
import android.widget.ImageView
import com.se.passionfruitroom.BaseActivity
import com.se.passionfruitroom.R
import com.se.passionfruitroom.chat.model.util.Constant
import com.se.passionfruitroom.chat.view.component.ToolbarComponent
import com.squareup.picasso.Picasso

class ImageDetailActivity : BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_image_detail)

        val toolbar: ToolbarComponent = findViewById(R.id.activity_image_detail_toolbar)
        toolbar.setActionLeftImage(R.drawable.ic_back_arrow)
        toolbar.getActionLeft().setOnClickListener { finish() }

        // Picasso shows the placeholder at once and swaps in the image when loading finishes.
        Picasso.with(this)
                .load(intent.getStringExtra(Constant.IMAGE_URL))
                .placeholder(R.drawable.ic_placeholder_image)
                .into(findViewById<ImageView>(R.id.activity_image_detail_image))
    }
}
