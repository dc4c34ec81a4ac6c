package com.se.passionfruitroom.view.activity

import io.reactivex.functions.Consumer

// Errors while loading the phone list are ignored.
object GetPhoneListErrorConsumer : Consumer<Throwable> {
    /**
     * Empty body, so a failed load leaves the current list unchanged.
     */
    override fun accept(e: Throwable) {
    }
}
