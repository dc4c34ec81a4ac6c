// Replacement for RxSharedPreferences (com.github.florent37.rxsharedpreferences), written from this app's calls.
package com.github.florent37.rxsharedpreferences

import android.content.SharedPreferences
import io.reactivex.Observable

/** Each getter emits the stored value once when subscribed, then completes; each put writes when called. */
class RxSharedPreferences private constructor(private val preferences: SharedPreferences) {
    fun getInt(key: String, defaultValue: Int): Observable<Int> =
        Observable.fromCallable { preferences.getInt(key, defaultValue) }

    fun getString(key: String, defaultValue: String): Observable<String> =
        Observable.fromCallable { preferences.getString(key, defaultValue) ?: defaultValue }

    fun getBoolean(key: String, defaultValue: Boolean): Observable<Boolean> =
        Observable.fromCallable { preferences.getBoolean(key, defaultValue) }

    fun putInteger(key: String, value: Int): Observable<Int> = put(value) { putInt(key, value) }

    fun putString(key: String, value: String): Observable<String> = put(value) { putString(key, value) }

    fun putBoolean(key: String, value: Boolean): Observable<Boolean> = put(value) { putBoolean(key, value) }

    private fun <T : Any> put(value: T, write: SharedPreferences.Editor.() -> Unit): Observable<T> {
        preferences.edit().apply(write).apply()
        return Observable.just(value)
    }

    companion object {
        @JvmStatic
        fun with(preferences: SharedPreferences?) = RxSharedPreferences(preferences!!)
    }
}
