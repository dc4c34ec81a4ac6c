// Stand-in for android-gif-drawable (its decoder is native): GifDrawable shows the GIF's first frame; GifImageView is a plain ImageView.
package pl.droidsonroids.gif

import android.content.Context
import android.content.res.Resources
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.util.AttributeSet
import android.widget.ImageView

/**
 * Bad GIF data gives an empty drawable here, not an IOException.
 */
class GifDrawable(res: Resources, id: Int) : BitmapDrawable(res, BitmapFactory.decodeResource(res, id))

class GifImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0) : ImageView(context, attrs, defStyle)
