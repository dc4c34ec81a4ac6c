// Replacement for LocalizationActivity (com.akexorcist.localizationactivity.ui, support-library variant), written from this app's calls.
package com.akexorcist.localizationactivity.ui

import android.content.Context
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import java.util.Locale

/** Applies the stored language when created, and recreates itself when the stored language has changed since. */
open class LocalizationActivity : AppCompatActivity() {
    private var language = ""
    private val preferences get() = getSharedPreferences("LocalizationActivity", Context.MODE_PRIVATE)
    private fun storedLanguage() = preferences.getString("language", null) ?: Locale.getDefault().language

    override fun onCreate(savedInstanceState: Bundle?) {
        applyLanguage(storedLanguage())
        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        if (language != storedLanguage()) recreate()
    }

    fun setLanguage(language: String) {
        if (language == this.language) return
        preferences.edit().putString("language", language).apply()
        applyLanguage(language)
        recreate()
    }

    fun getCurrentLanguage(): Locale = Locale(language)

    @get:JvmName("currentLanguageLocale")
    val currentLanguage: Locale
        get() = getCurrentLanguage()

    private fun applyLanguage(language: String) {
        this.language = language
        val locale = Locale(language)
        Locale.setDefault(locale)
        for (res in listOf(resources, applicationContext.resources)) {
            res.configuration.setLocale(locale)
            @Suppress("DEPRECATION")
            res.updateConfiguration(res.configuration, res.displayMetrics)
        }
    }
}
