// Replacement for the Anko members this app calls (org.jetbrains.anko), written from its calls.
package org.jetbrains.anko

import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import java.util.concurrent.Executors
import java.util.concurrent.Future

var ImageView.imageResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(value) = setImageResource(value)

var View.backgroundColorResource: Int
    get() = throw UnsupportedOperationException("Property does not have a getter")
    set(value) = setBackgroundColor(ContextCompat.getColor(context, value))

var TextView.textColor: Int
    get() = currentTextColor
    set(value) = setTextColor(value)

@Suppress("UNCHECKED_CAST")
inline fun <reified T : View> View.find(id: Int): T = findViewById<View>(id) as T

/**
 * Unlike Anko's, doAsync tasks here get no receiver for uiThread.
 */
private val executor = Executors.newCachedThreadPool { Thread(it).apply { isDaemon = true } }

/** Runs the task on a background thread; a failure is printed, not thrown. */
fun <T> T.doAsync(task: () -> Unit): Future<Unit> =
    executor.submit<Unit> { try { task() } catch (e: Throwable) { e.printStackTrace() } }
