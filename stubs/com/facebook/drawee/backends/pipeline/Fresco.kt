// Stand-in for Fresco's entry point: there is no native pipeline to start; SimpleDraweeView loads through Picasso.
package com.facebook.drawee.backends.pipeline

import android.content.Context

object Fresco {
    @JvmStatic fun initialize(context: Context) {}
}
