/*
 * Shows a dialog of four language rows: English, Thai, Vietnamese and Korean. Tapping a row writes
 * two values to the private shared preferences "RentExpressPref" through RxSharedPreferences,
 * passes the same language code to the listener and then dismisses the dialog. It extends the
 * framework android.app.DialogFragment, not the support one, so activity and dialog come from the
 * framework. setItemClick must be called before any row is tapped.
 */
package com.se.passionfruitroom.view.dialog

import android.app.DialogFragment
import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.github.florent37.rxsharedpreferences.RxSharedPreferences
import com.se.passionfruitroom.R

class SelectLanguageDialog : DialogFragment() {

    private val english: RelativeLayout by lazy { view!!.findViewById<RelativeLayout>(R.id.dialog_select_lang_english) }
    private val thai: RelativeLayout by lazy { view!!.findViewById<RelativeLayout>(R.id.dialog_select_lang_thai) }
    private val vi: RelativeLayout by lazy { view!!.findViewById<RelativeLayout>(R.id.dialog_select_lang_vi) }
    private val korean: RelativeLayout by lazy { view!!.findViewById<RelativeLayout>(R.id.dialog_select_lang_korean) }
    /**
     * This is lateinit and is filled only by setItemClick; a tap before that throws.
     */
    private lateinit var onSelectLanguage: OnItemClick
    private lateinit var rxSharedPreferences: RxSharedPreferences

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        dialog.window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT));
        setCancelable(true)
        return inflater.inflate(R.layout.dialog_select_language, container, false)
    }

    override fun onViewCreated(view: View?, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The preferences are opened here, once the view exists, because they need the attached
        // activity.
        rxSharedPreferences = RxSharedPreferences.with(
            activity.getSharedPreferences(
                "RentExpressPref",
                Context.MODE_PRIVATE
            )
        );
        english.setOnClickListener {
            // ALREADY_SELECT_LANGUAGE = 1 records that a choice was made, and CURRENT_LANGUAGE
            // holds the chosen code. Each write is subscribed with an empty consumer, so its
            // result is ignored.
            rxSharedPreferences.putInteger("ALREADY_SELECT_LANGUAGE", 1)
                .subscribe {}
            rxSharedPreferences.putString("CURRENT_LANGUAGE", "en")
                .subscribe {}
            // The listener is called before dismiss, so it runs while the dialog is still showing.
            onSelectLanguage.onSelectLanguage("en")
            dismiss()
        }
        // The Thai, Vietnamese and Korean rows repeat the English steps in the same order, with
        // "th", "vi" and "ko".
        thai.setOnClickListener {
            rxSharedPreferences.putInteger("ALREADY_SELECT_LANGUAGE", 1).subscribe {}
            rxSharedPreferences.putString("CURRENT_LANGUAGE", "th").subscribe {}
            onSelectLanguage.onSelectLanguage("th")
            dismiss()
        }

        vi.setOnClickListener {
            rxSharedPreferences.putInteger("ALREADY_SELECT_LANGUAGE", 1).subscribe {}
            rxSharedPreferences.putString("CURRENT_LANGUAGE", "vi").subscribe {}
            onSelectLanguage.onSelectLanguage("vi")
            dismiss()
        }

        korean.setOnClickListener {
            rxSharedPreferences.putInteger("ALREADY_SELECT_LANGUAGE", 1).subscribe {}
            rxSharedPreferences.putString("CURRENT_LANGUAGE", "ko").subscribe {}
            onSelectLanguage.onSelectLanguage("ko")
            dismiss()
        }
    }

    /**
     * The listener is not passed through arguments, so it is lost if the system recreates the
     * fragment.
     */
    fun setItemClick(itemClick: OnItemClick) {
        this.onSelectLanguage = itemClick
    }

    interface OnItemClick {
        fun onSelectLanguage(lang: String)
    }
}
