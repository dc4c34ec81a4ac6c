package com.se.passionfruitroom.view.activity

import io.reactivex.functions.Consumer

// Adapts a Kotlin function to an Rx Consumer.
class FunctionConsumer(private val function: (Any) -> Any): Consumer<Any> {
    /**
     * The function's return value is discarded.
     */
    override fun accept(t: Any) {
        function(t)
    }
}
