/*
 * Collapsible language panel: on construction it inflates its layout, starts collapsing the option
 * list and fills four LanguageItemComponent rows with a flag and a name. Callers fetch the rows,
 * title, options and container to attach listeners. expandOrCollapseLangOption toggles the list,
 * and one setActive method highlights a single row. The private isExpanded flag is shared by the
 * toggle and both animation helpers.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.animation.Animation
import android.view.animation.Transformation
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.se.passionfruitroom.R

class LanguageSettingComponent
@JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyle: Int = 0,
    defStyleRes: Int = 0
) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    // Set at the start of expand or collapse, not when the animation ends, so a toggle during an
    // animation reverses direction at once.
    private var isExpanded = false
    init {
        LayoutInflater.from(context).inflate(R.layout.component_language_setting, this, true)
        // No measure pass has run yet at construction, so measuredHeight is zero and this collapse
        // has zero duration, hiding the options with GONE once it runs.
        collapse(findViewById(R.id.component_language_setting_lang_option))
        // The four ids used here are the same ones the getters and the setActive methods use
        // below.
        findViewById<LanguageItemComponent>(R.id.component_language_setting_english)
            .setImageIcon(R.drawable.ic_flag_english)
        findViewById<LanguageItemComponent>(R.id.component_language_setting_english)
            .setLanguage("English")
        findViewById<LanguageItemComponent>(R.id.component_language_setting_thai)
            .setImageIcon(R.drawable.ic_flag_th)
        findViewById<LanguageItemComponent>(R.id.component_language_setting_thai)
            .setLanguage("Thai")
        findViewById<LanguageItemComponent>(R.id.component_language_setting_vietnam)
            .setImageIcon(R.drawable.ic_flag_vi)
        findViewById<LanguageItemComponent>(R.id.component_language_setting_vietnam)
            .setLanguage("Vietnamese")
        findViewById<LanguageItemComponent>(R.id.component_language_setting_korea)
            .setImageIcon(R.drawable.ic_flag_korea)
        findViewById<LanguageItemComponent>(R.id.component_language_setting_korea)
            .setLanguage("Korean")


    }

    // Each getter resolves the row again on every access instead of storing it.
    val english : LanguageItemComponent get() {
        return findViewById<LanguageItemComponent>(R.id.component_language_setting_english)
    }

    val thai : LanguageItemComponent get() {
        return findViewById<LanguageItemComponent>(R.id.component_language_setting_thai)
    }

    val vietnamese : LanguageItemComponent get() {
        return findViewById<LanguageItemComponent>(R.id.component_language_setting_vietnam)
    }

    val korean : LanguageItemComponent get() {
        return findViewById<LanguageItemComponent>(R.id.component_language_setting_korea)
    }

    fun getTitle() : TextView {
       return findViewById<TextView>(R.id.component_language_setting_language_title)
    }

    fun getOptions() : LinearLayout {
        return findViewById<LinearLayout>(R.id.component_language_setting_lang_option)
    }

    val container : RelativeLayout get() {
        return findViewById<RelativeLayout>(R.id.component_language_setting_language_container)
    }

    fun expandOrCollapseLangOption() {
        if (isExpanded) {
            collapse(findViewById(R.id.component_language_setting_lang_option))
        } else {
            expand(findViewById(R.id.component_language_setting_lang_option))
        }
    }

    private fun expand(v: View) {
        isExpanded = true
        // The height measured here is the full height the list animates up to.
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        val targetHeight = v.measuredHeight

        // set the initial height to zero
        v.layoutParams.height = 0
        // Shown only after its height is zeroed, so the list does not flash at full size before
        // the first frame.
        v.visibility = View.VISIBLE

        val animation = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                // update the layout height
                v.layoutParams.height = if (interpolatedTime == 1f)
                    // Midway frames scale the target, e.g. 300 px at 0.5 gives 150 px. The final
                    // frame restores WRAP_CONTENT instead of the fixed size, so later content
                    // changes can still resize the list.
                    ViewGroup.LayoutParams.WRAP_CONTENT
                else
                    (targetHeight * interpolatedTime).toInt()
                v.requestLayout()
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // One millisecond per dp of height: 300 px at density 2.0 is 150 dp, so 150 ms.
        animation.duration = (targetHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(animation)
    }

    private fun collapse(v: View) {
        isExpanded = false
        // Starts from the last measured height, which is zero before the first layout.
        val initialHeight = v.measuredHeight

        val animation = object : Animation() {
            override fun applyTransformation(
                interpolatedTime: Float,
                t: Transformation
            ) {
                // The last frame hides the list with GONE and leaves its height at the last
                // intermediate value, which expand resets to zero before growing it again.
                if (interpolatedTime == 1f) {
                    v.visibility = View.GONE
                } else {
                    // Shrinks linearly, e.g. 300 px at 0.25 leaves 300 - 75 = 225 px.
                    v.layoutParams.height = initialHeight - (initialHeight * interpolatedTime).toInt()
                    v.requestLayout()
                }
            }

            override fun willChangeBounds(): Boolean {
                return true
            }
        }

        // Same per-dp rule as expand, so a zero starting height gives a zero duration.
        animation.duration = (initialHeight / v.context.resources.displayMetrics.density).toInt().toLong()
        v.startAnimation(animation)
    }


    // Each setActive method highlights its own row and resets the other three, so afterwards
    // exactly one row has the grey background.
    fun setActiveEnglish() {
        findViewById<LanguageItemComponent>(R.id.component_language_setting_english).setActive()
        findViewById<LanguageItemComponent>(R.id.component_language_setting_korea).setUnActive()
        findViewById<LanguageItemComponent>(R.id.component_language_setting_thai).setUnActive()
        findViewById<LanguageItemComponent>(R.id.component_language_setting_vietnam).setUnActive()
    }

    fun setActiveKorea() {
        findViewById<LanguageItemComponent>(R.id.component_language_setting_english).setUnActive()
        findViewById<LanguageItemComponent>(R.id.component_language_setting_korea).setActive()
        findViewById<LanguageItemComponent>(R.id.component_language_setting_thai).setUnActive()
        findViewById<LanguageItemComponent>(R.id.component_language_setting_vietnam).setUnActive()
    }

    fun setActiveThai() {
        findViewById<LanguageItemComponent>(R.id.component_language_setting_english).setUnActive()
        findViewById<LanguageItemComponent>(R.id.component_language_setting_korea).setUnActive()
        findViewById<LanguageItemComponent>(R.id.component_language_setting_thai).setActive()
        findViewById<LanguageItemComponent>(R.id.component_language_setting_vietnam).setUnActive()
    }

    fun setActiveVietnamese() {
        findViewById<LanguageItemComponent>(R.id.component_language_setting_english).setUnActive()
        findViewById<LanguageItemComponent>(R.id.component_language_setting_korea).setUnActive()
        findViewById<LanguageItemComponent>(R.id.component_language_setting_thai).setUnActive()
        findViewById<LanguageItemComponent>(R.id.component_language_setting_vietnam).setActive()
    }
}
