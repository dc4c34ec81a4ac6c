// Replacement for SimpleRangeView (me.bendik.simplerangeview): a range bar whose two thumbs are dragged over count steps, written from this app's calls.
package me.bendik.simplerangeview

import android.content.Context
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import kotlin.math.roundToInt

/**
 * Unlike the library view, this stub reads nothing from attrs, so count, start, end and colours
 * set in layout XML are ignored; only the Kotlin setters take effect.
 */
class SimpleRangeView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : View(context, attrs, defStyleAttr) {

    interface OnChangeRangeListener {
        fun onRangeChanged(rangeView: SimpleRangeView, start: Int, end: Int)
    }

    var count = 10
        set(value) { field = maxOf(1, value); invalidate() }
    var start = 0
        set(value) { field = value.coerceIn(0, count); invalidate() }
    var end = 10
        set(value) { field = value.coerceIn(0, count); invalidate() }

    private var listener: OnChangeRangeListener? = null
    private var dragged = 0
    private val paint = Paint(Paint.ANTI_ALIAS_FLAG)
    private val radius = 10 * resources.displayMetrics.density

    fun setOnChangeRangeListener(listener: OnChangeRangeListener?) {
        this.listener = listener
    }

    private val track get() = width - paddingLeft - paddingRight - 2 * radius
    private fun x(value: Int) = paddingLeft + radius + value * track / count
    private fun value(x: Float) = ((x - paddingLeft - radius) * count / track).roundToInt().coerceIn(0, count)

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) = setMeasuredDimension(
        getDefaultSize(suggestedMinimumWidth, widthMeasureSpec),
        resolveSize((3 * radius).toInt() + paddingTop + paddingBottom, heightMeasureSpec)
    )

    override fun onDraw(canvas: Canvas) {
        val y = (paddingTop + height - paddingBottom) / 2f
        paint.strokeWidth = radius / 2
        paint.color = Color.LTGRAY
        canvas.drawLine(x(0), y, x(count), y, paint)
        paint.color = Color.rgb(0, 150, 136)
        canvas.drawLine(x(start), y, x(end), y, paint)
        canvas.drawCircle(x(start), y, radius, paint)
        canvas.drawCircle(x(end), y, radius, paint)
    }

    /** A touch takes the nearer thumb and drags it; start never passes end. */
    override fun onTouchEvent(event: MotionEvent): Boolean {
        if (!isEnabled) return false
        val v = value(event.x)
        if (event.actionMasked == MotionEvent.ACTION_DOWN) {
            dragged = if (v < start || v - start < end - v) 1 else 2
            parent?.requestDisallowInterceptTouchEvent(true)
        }
        if (dragged != 0) {
            val newStart = if (dragged == 1) minOf(v, end) else start
            val newEnd = if (dragged == 2) maxOf(v, start) else end
            if (newStart != start || newEnd != end) {
                start = newStart
                end = newEnd
                listener?.onRangeChanged(this, start, end)
            }
        }
        if (event.actionMasked == MotionEvent.ACTION_UP || event.actionMasked == MotionEvent.ACTION_CANCEL) dragged = 0
        return true
    }
}
