package com.se.passionfruitroom.view.fragment

import android.support.v4.app.Fragment

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Keeps the subscriptions a fragment starts and disposes them with its view.
 */
open class BaseFragment : Fragment() {
    private val subscriptions = CompositeDisposable()

    fun subscribe(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // clear() disposes everything but keeps the container usable for the next view, unlike
        // dispose().
        subscriptions.clear()
    }
}
