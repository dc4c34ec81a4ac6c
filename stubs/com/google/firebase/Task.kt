// Replacement for the task types Firebase answers with (Task and its listeners), written from this app's calls.
package com.google.firebase

import android.os.Handler
import android.os.Looper

fun interface OnCompleteListener<T> { fun onComplete(task: Task<T>) }
fun interface OnSuccessListener<T> { fun onSuccess(result: T) }
fun interface OnFailureListener { fun onFailure(e: Exception) }

/** Completes once; its listeners run on the main thread, also when added after completion. */
open class Task<T> {
    private var done = false
    private var value: T? = null
    private var error: Exception? = null
    private val waiting = mutableListOf<(Task<T>) -> Unit>()

    /** The value, or throws when the task failed. */
    val result: T?
        get() = synchronized(this) { error?.let { throw RuntimeException(it) }; value }

    /** Whether the task completed without failing. */
    val isSuccessful: Boolean
        get() = synchronized(this) { done && error == null }

    internal fun finish(value: T?, error: Exception?) {
        val listeners = synchronized(this) {
            done = true
            this.value = value
            this.error = error
            waiting.toList().also { waiting.clear() }
        }
        listeners.forEach { post { it(this) } }
    }

    private fun on(listener: (Task<T>) -> Unit): Task<T> {
        val now = synchronized(this) { if (!done) waiting.add(listener); done }
        if (now) post { listener(this) }
        return this
    }

    fun addOnCompleteListener(listener: OnCompleteListener<T>) = on { listener.onComplete(it) }

    @Suppress("UNCHECKED_CAST")
    fun addOnSuccessListener(listener: OnSuccessListener<T>) = on { if (error == null) listener.onSuccess(value as T) }

    fun addOnFailureListener(listener: OnFailureListener) = on { error?.let(listener::onFailure) }

    internal companion object {
        fun post(block: () -> Unit) = Handler(Looper.getMainLooper()).post(block)
        fun <T> done(value: T?, error: Exception? = null) = Task<T>().apply { finish(value, error) }
    }
}
