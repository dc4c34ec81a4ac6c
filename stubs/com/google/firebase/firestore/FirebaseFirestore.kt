// Replacement for Cloud Firestore (com.google.firebase.firestore): an in-memory, thread-safe document store shared by the
// app and the in-process backend replacement, written from this app's calls.
package com.google.firebase.firestore

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.google.firebase.Task
import java.util.Date
import java.util.TreeMap

class FirebaseFirestore private constructor() {
    /**
     * Any collection path is accepted here. The SDK throws IllegalArgumentException when a
     * collection path has an even number of segments, and document() likewise throws for a path
     * with an odd number.
     */
    fun collection(collectionPath: String) = CollectionReference(collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance() = instance
    }
}

/** Only the server timestamp, which the store writes as the java.util.Date of the write. */
class FieldValue private constructor() {
    companion object {
        private val serverTimestamp = FieldValue()

        @JvmStatic
        fun serverTimestamp() = serverTimestamp
    }
}

class FirebaseFirestoreException(message: String) : Exception(message)

fun interface EventListener<T> { fun onEvent(value: T?, error: FirebaseFirestoreException?) }

fun interface ListenerRegistration { fun remove() }

open class DocumentSnapshot internal constructor(val id: String, private val data: Map<String, Any?>?) {
    operator fun get(field: String): Any? = data?.get(field)
    fun getDate(field: String): Date? = get(field) as Date?
    override fun equals(other: Any?) = other is DocumentSnapshot && other.id == id && other.data == data
    override fun hashCode() = id.hashCode() * 31 + data.hashCode()
    override fun toString() = "DocumentSnapshot{id=$id, data=$data}"
}

class QueryDocumentSnapshot internal constructor(id: String, data: Map<String, Any?>) : DocumentSnapshot(id, data)

class QuerySnapshot internal constructor(private val docs: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = docs
    val isEmpty: Boolean get() = docs.isEmpty()
    override fun iterator() = docs.iterator()
    override fun equals(other: Any?) = other is QuerySnapshot && other.docs == docs
    override fun hashCode() = docs.hashCode()
    override fun toString() = "QuerySnapshot$docs"
}

/** Documents of one collection in id order, then by each orderBy field (documents without it left out), then limited. */
open class Query internal constructor(
    internal val path: String,
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val max: Long = Long.MAX_VALUE
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun orderBy(field: String, direction: Direction) = Query(path, orders + (field to direction), max)
    /**
     * A limit of zero gives an empty result here, and a negative one makes select throw only when
     * the query runs. The SDK rejects any limit that is not positive at this call.
     */
    fun limit(limit: Long) = Query(path, orders, limit)
    /**
     * The returned task is already complete with the current documents, whereas the SDK's get()
     * finishes asynchronously.
     */
    fun get(): Task<QuerySnapshot> = Task.done(Store.query(this))
    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) = Store.listen(null, { Store.query(this) }, listener)
    fun addSnapshotListener(activity: Activity, listener: EventListener<QuerySnapshot>) =
        Store.listen(activity, { Store.query(this) }, listener)

    internal fun select(documents: List<QueryDocumentSnapshot>): List<QueryDocumentSnapshot> {
        var list = documents
        for ((field, direction) in orders.asReversed()) {
            val sign = if (direction == Direction.DESCENDING) -1 else 1
            list = list.filter { it[field] != null }.sortedWith { a, b -> sign * Store.compare(a[field], b[field]) }
        }
        return list.take(minOf(max, Int.MAX_VALUE.toLong()).toInt())
    }
}

class CollectionReference internal constructor(path: String) : Query(path) {
    fun document(documentPath: String) = DocumentReference("$path/$documentPath")

    fun add(data: Map<String, Any?>): Task<DocumentReference> {
        val reference = document((1..20).map { ID_CHARS.random() }.joinToString(""))
        Store.set(reference.path, data)
        return Task.done(reference)
    }

    private companion object {
        const val ID_CHARS = "ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789"
    }
}

class DocumentReference internal constructor(internal val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference("$path/$collectionPath")

    /** Replaces the document. */
    fun set(data: Map<String, Any?>): Task<Void> {
        Store.set(path, data)
        return Task.done(null)
    }

    /** Replaces the given fields of an existing document; fails when there is none. */
    fun update(data: Map<String, Any>): Task<Void> =
        if (Store.update(path, data)) Task.done(null)
        else Task.done(null, FirebaseFirestoreException("NOT_FOUND: No document to update: $path"))

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = Store.listen(null, { Store.document(path) }, listener)
}

private object Store {
    private val documents = TreeMap<String, Map<String, Any?>>()
    private val listeners = mutableListOf<Listener<*>>()
    private var lastTime = 0L

    /** Hands each listener a new snapshot, on the main thread, whenever its result differs from the last one it got. */
    class Listener<T>(private val read: () -> T, private val callback: EventListener<T>) : ListenerRegistration {
        private var last: T? = null
        @Volatile
        private var active = true

        fun check() {
            val now = read()
            if (now == last) return
            last = now
            Task.post { if (active) callback.onEvent(now, null) }
        }

        override fun remove() {
            active = false
            synchronized(Store) { listeners.remove(this) }
        }
    }

    @Synchronized
    fun <T> listen(activity: Activity?, read: () -> T, callback: EventListener<T>): ListenerRegistration {
        val listener = Listener(read, callback)
        listeners.add(listener)
        listener.check()
        activity?.let { stopWith(it, listener) }
        return listener
    }

    /** An activity's listener ends when the activity stops, as the SDK's activity-scoped listeners do. */
    private fun stopWith(activity: Activity, listener: ListenerRegistration) {
        activity.application.registerActivityLifecycleCallbacks(object : Application.ActivityLifecycleCallbacks {
            override fun onActivityStopped(a: Activity) {
                if (a !== activity) return
                listener.remove()
                a.application.unregisterActivityLifecycleCallbacks(this)
            }
            override fun onActivityCreated(a: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityStarted(a: Activity) {}
            override fun onActivityResumed(a: Activity) {}
            override fun onActivityPaused(a: Activity) {}
            override fun onActivitySaveInstanceState(a: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(a: Activity) {}
        })
    }

    @Synchronized
    fun document(path: String) = DocumentSnapshot(path.substringAfterLast('/'), documents[path])

    @Synchronized
    fun query(query: Query) = QuerySnapshot(query.select(documents.tailMap(query.path + "/")
        .filterKeys { it.substringBeforeLast('/') == query.path }
        .map { (path, data) -> QueryDocumentSnapshot(path.substringAfterLast('/'), data) }))

    @Synchronized
    fun set(path: String, data: Map<String, Any?>) {
        documents[path] = normalize(data)
        listeners.toList().forEach { it.check() }
    }

    @Synchronized
    fun update(path: String, data: Map<String, Any?>): Boolean {
        val old = documents[path] ?: return false
        // Each key replaces a whole top-level field, so a dotted key such as a.b becomes a field
        // of its own; the SDK reads such keys as paths into nested maps.
        documents[path] = HashMap(old).apply { putAll(normalize(data)) }
        listeners.toList().forEach { it.check() }
        return true
    }

    /** Stored as the SDK reads values back: whole numbers as Long, maps as HashMap, lists as ArrayList, server timestamps as Date. */
    @Suppress("UNCHECKED_CAST")
    private fun normalize(data: Map<String, Any?>) = value(data) as Map<String, Any?>

    private fun value(v: Any?): Any? = when (v) {
        is FieldValue -> Date(maxOf(System.currentTimeMillis(), lastTime + 1).also { lastTime = it })
        is Int, is Short, is Byte -> (v as Number).toLong()
        is Float -> v.toDouble()
        is Date -> Date(v.time)
        is Map<*, *> -> v.entries.associateTo(HashMap<String, Any?>()) { (k, x) -> k.toString() to value(x) }
        is Iterable<*> -> v.mapTo(ArrayList()) { value(it) }
        is Array<*> -> v.mapTo(ArrayList()) { value(it) }
        else -> v
    }

    @Suppress("UNCHECKED_CAST")
    fun compare(a: Any?, b: Any?): Int = when {
        a is Number && b is Number -> a.toDouble().compareTo(b.toDouble())
        a is Comparable<*> && b != null && a.javaClass == b.javaClass -> (a as Comparable<Any>).compareTo(b)
        else -> a.toString().compareTo(b.toString())
    }
}
