/*
 * Lets the user pick any number of spoken languages by tapping flag images, and gives the picks
 * back as a set of two-letter codes or as a Gson JSON array. The constructor inflates the flag
 * layout into the component itself and gives each flag a click listener. Those listeners are the
 * only code in the class that changes the selection, and they keep the set and the flag's icon in
 * step. Callers can read selectedLanguage or selectedLanguageAsJsonArray at any time after
 * construction. Both read the same set, so they reflect every tap made so far.
 */
package com.se.passionfruitroom.view.component

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.reflect.TypeToken
import com.se.passionfruitroom.R
import org.jetbrains.anko.imageResource

class SpeakableLanguageComponent @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null, defStyle: Int = 0, defStyleRes: Int = 0) : RelativeLayout(context, attrs, defStyle, defStyleRes) {

    /**
     * Holds the codes that are switched on. It starts empty, so nothing is selected until a flag
     * is tapped, and because it is a set each code appears at most once.
     */
    private var selectedLang = HashSet<String>()
    /**
     * Hands out the live set, not a copy. A caller that changes it alters the selection without
     * any flag icon being updated.
     */
    val selectedLanguage: HashSet<String> get() = selectedLang
    val selectedLanguageAsJsonArray: JsonArray
        get() {
            // Serializes the set as a JSON array of strings, in the set's iteration order rather
            // than the order of taps. With nothing selected the result is an empty array; after
            // tapping Spanish and English it holds "es" and "en". The cast holds because Gson
            // turns a collection into a JSON array.
            return Gson()
                .toJsonTree(selectedLang, object : TypeToken<List<String>>() {}.type) as JsonArray
        }

    init {
        // With attachToRoot set to true, inflate returns the parent, so root is this component and
        // findViewById searches the inflated flags.
        val root = LayoutInflater.from(context).inflate(R.layout.component_speakable_language, this, true)
        // Each flag toggles its language code in the selection and switches between the plain and active icon
        root.findViewById<ImageView>(R.id.component_speakable_lang_option_spanish).setOnClickListener {
            // The return value of add picks the branch. True means the code was absent and is now
            // added, so the flag turns active. False means it was already there, so it is removed
            // and the plain icon comes back. A first tap on Spanish gives {es} and a second gives
            // {}.
            if(!selectedLang.add("es")) {
                selectedLang.remove("es")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_spanish).imageResource = R.drawable.ic_flag_spanish
            } else {
                selectedLang.add("es")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_spanish).imageResource = R.drawable.ic_flag_es_active
            }
        }
        // The branch is chosen from the set, not from the image shown. If the icon set here ever
        // fell out of step with the set, every later tap would show the opposite icon.
        root.findViewById<ImageView>(R.id.component_speakable_lang_option_chinese).setOnClickListener {
            if(!selectedLang.add("zh")) {
                selectedLang.remove("zh")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_chinese).imageResource = R.drawable.ic_flag_chinese
            } else {
                selectedLang.add("zh")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_chinese).imageResource = R.drawable.ic_flag_zh_active
            }
        }
        root.findViewById<ImageView>(R.id.component_speakable_lang_option_french).setOnClickListener {
            if(!selectedLang.add("fr")) {
                selectedLang.remove("fr")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_french).imageResource = R.drawable.ic_flag_french
            } else {
                selectedLang.add("fr")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_french).imageResource = R.drawable.ic_flag_fr_active
            }
        }
        root.findViewById<ImageView>(R.id.component_speakable_lang_option_vietnamese).setOnClickListener {
            if(!selectedLang.add("vi")) {
                selectedLang.remove("vi")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_vietnamese).imageResource = R.drawable.ic_flag_vi
            } else {
                selectedLang.add("vi")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_vietnamese).imageResource = R.drawable.ic_flag_vi_active
            }
        }
        root.findViewById<ImageView>(R.id.component_speakable_lang_option_french).setOnClickListener {
            if(!selectedLang.add("fr")) {
                selectedLang.remove("fr")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_french).imageResource = R.drawable.ic_flag_french
            } else {
                selectedLang.add("fr")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_french).imageResource = R.drawable.ic_flag_fr_active
            }
        }
        root.findViewById<ImageView>(R.id.component_speakable_lang_option_japanese).setOnClickListener {
            if(!selectedLang.add("ja")) {
                selectedLang.remove("ja")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_japanese).imageResource = R.drawable.ic_flag_japanese
            } else {
                selectedLang.add("ja")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_japanese).imageResource = R.drawable.ic_flag_ja_active
            }
        }
        root.findViewById<ImageView>(R.id.component_speakable_lang_option_korea).setOnClickListener {
            if(!selectedLang.add("ko")) {
                selectedLang.remove("ko")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_korea).imageResource = R.drawable.ic_flag_korea
            } else {
                selectedLang.add("ko")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_korea).imageResource = R.drawable.ic_flag_ko_active
            }
        }
        root.findViewById<ImageView>(R.id.component_speakable_lang_option_english).setOnClickListener {
            if(!selectedLang.add("en")) {
                selectedLang.remove("en")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_english).imageResource = R.drawable.ic_flag_english
            } else {
                selectedLang.add("en")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_english).imageResource = R.drawable.ic_flag_en_active
            }
        }
        // Thai is the last flag given a listener. The code string in each listener is exactly what
        // callers receive through selectedLanguage and the JSON array, so changing a code changes
        // their data.
        root.findViewById<ImageView>(R.id.component_speakable_lang_option_thai).setOnClickListener {
            if(!selectedLang.add("th")) {
                selectedLang.remove("th")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_thai).imageResource = R.drawable.ic_flag_th
            } else {
                selectedLang.add("th")
                root.findViewById<ImageView>(R.id.component_speakable_lang_option_thai).imageResource = R.drawable.ic_flag_th_active
            }
        }
    }


}
