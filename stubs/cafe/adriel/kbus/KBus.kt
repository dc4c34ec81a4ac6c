// Replacement for the KBus event bus (cafe.adriel.kbus), written from this app's calls.
package cafe.adriel.kbus

import android.os.Handler
import android.os.Looper
import io.reactivex.disposables.Disposable
import io.reactivex.disposables.Disposables

object KBus {
    private class Subscription(val type: Class<*>, val callback: (Any) -> Unit) {
        val disposable: Disposable = Disposables.fromAction { synchronized(KBus) { subscriptions.remove(this) } }
    }

    private val subscriptions = mutableListOf<Subscription>()
    private val owners = HashMap<Any, MutableList<Disposable>>()

    /** Delivers at once on the main thread; a post from another thread is handed to the main thread. */
    fun post(event: Any) {
        val targets = synchronized(this) { subscriptions.filter { it.type.isInstance(event) } }
        val deliver = Runnable { targets.forEach { if (!it.disposable.isDisposed) it.callback(event) } }
        if (Looper.myLooper() == Looper.getMainLooper()) deliver.run() else Handler(Looper.getMainLooper()).post(deliver)
    }

    @PublishedApi
    internal fun <T : Any> add(eventClass: Class<T>, callback: (T) -> Unit): Disposable {
        val subscription = Subscription(eventClass) { callback(eventClass.cast(it)) }
        synchronized(this) { subscriptions.add(subscription) }
        return subscription.disposable
    }

    inline fun <reified T : Any> subscribe(noinline callback: (T) -> Unit): Disposable = add(T::class.java, callback)

    inline fun <reified T : Any> subscribe(lifecycleOwner: Any, noinline callback: (T) -> Unit) =
        subscribe(lifecycleOwner, T::class.java, callback)

    fun <T : Any> subscribe(lifecycleOwner: Any, eventClass: Class<T>, callback: (T) -> Unit) =
        add(eventClass, callback).also { addDisposable(it, lifecycleOwner) }

    fun addDisposable(disposable: Disposable, lifecycleOwner: Any) {
        synchronized(this) { owners.getOrPut(lifecycleOwner) { mutableListOf() }.add(disposable) }
    }

    fun unsubscribe(lifecycleOwner: Any) {
        synchronized(this) { owners.remove(lifecycleOwner) }?.forEach { it.dispose() }
    }
}
