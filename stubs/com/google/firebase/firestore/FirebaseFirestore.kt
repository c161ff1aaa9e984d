// Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore, not served): one in-memory
// store per process, documents kept by path, with the values Firestore itself would store.
package com.google.firebase.firestore

import android.os.Handler
import android.os.Looper
import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import com.google.firebase.Timestamp
import java.util.Date
import java.util.TreeMap
import java.util.concurrent.CopyOnWriteArrayList

class FirebaseFirestore private constructor() {
    internal val docs = TreeMap<String, HashMap<String, Any?>>()
    private val listeners = CopyOnWriteArrayList<() -> Unit>()

    fun collection(collectionPath: String) = CollectionReference(this, collectionPath)

    fun document(documentPath: String) = DocumentReference(this, documentPath)

    internal fun <T> read(block: (TreeMap<String, HashMap<String, Any?>>) -> T): T = synchronized(docs) { block(docs) }

    /** Runs [block] on the store and tells every listener, in write order. */
    internal fun write(block: (TreeMap<String, HashMap<String, Any?>>) -> Unit): Task<Void> =
        try {
            synchronized(docs) { block(docs); listeners.forEach { it() } }
            // The task is already complete on return, unlike Firestore, whose write task completes
            // only once the backend has accepted the write.
            Tasks.forResult(null)
        } catch (e: Exception) {
            Tasks.forException(e)
        }

    /** Delivers [snapshot] on the main thread now and after each write that changes it. */
    internal fun <T> listen(snapshot: () -> T, listener: EventListener<T>): ListenerRegistration {
        var last: Any? = Unit
        var active = true
        val refresh = {
            val s = read { snapshot() }
            if (s != last) {
                last = s
                Handler(Looper.getMainLooper()).post { if (active) listener.onEvent(s, null) }
            }
        }
        synchronized(docs) { listeners += refresh; refresh() }
        return ListenerRegistration { active = false; listeners -= refresh }
    }

    companion object {
        private val shared by lazy { FirebaseFirestore() }

        @JvmStatic fun getInstance() = shared
    }
}

fun interface EventListener<T> {
    fun onEvent(value: T?, error: FirebaseFirestoreException?)
}

fun interface ListenerRegistration {
    fun remove()
}

class FirebaseFirestoreException(message: String, val code: Code) : Exception(message) {
    /**
     * Only NOT_FOUND exists here; Firestore's Code has many more values.
     */
    enum class Code { NOT_FOUND }
}

class SetOptions private constructor(internal val merge: Boolean) {
    companion object {
        internal val OVERWRITE = SetOptions(false)

        @JvmStatic fun merge() = SetOptions(true)
    }
}

/** A value worked out at write time from the value it replaces. */
class FieldValue private constructor(internal val resolve: (Any?) -> Any?) {
    companion object {
        private val DELETE = FieldValue { null }

        @JvmStatic fun delete() = DELETE

        /**
         * Takes this device's clock at write time, where Firestore fills the value in from the
         * server's clock.
         */
        @JvmStatic fun serverTimestamp() = FieldValue { Timestamp.now() }

        @JvmStatic fun increment(l: Long) = FieldValue { if (it is Long) it + l else (it as? Number)?.toDouble()?.plus(l) ?: l }

        @JvmStatic fun increment(d: Double) = FieldValue { ((it as? Number)?.toDouble() ?: 0.0) + d }
    }
}

/**
 * Unlike Firestore's GeoPoint, no latitude or longitude range is checked.
 */
data class GeoPoint(val latitude: Double, val longitude: Double) : Comparable<GeoPoint> {
    override fun compareTo(other: GeoPoint) = compareValuesBy(this, other, { it.latitude }, { it.longitude })
}

/** Writes [data] into [target]; with [merge], maps already there are merged key by key. */
@Suppress("UNCHECKED_CAST")
internal fun put(target: HashMap<String, Any?>, data: Map<*, *>, merge: Boolean) {
    data.forEach { (k, v) ->
        val key = k.toString()
        when {
            v === FieldValue.delete() -> target.remove(key)
            v is FieldValue -> target[key] = v.resolve(target[key])
            v is Map<*, *> -> target[key] =
                ((target[key] as? HashMap<String, Any?>)?.takeIf { merge } ?: HashMap()).also { put(it, v, merge) }
            else -> target[key] = stored(v)
        }
    }
}

/** The value as Firestore keeps it (whole numbers as Long, Date as Timestamp), copied. */
internal fun stored(v: Any?): Any? = when (v) {
    is Int, is Short, is Byte -> (v as Number).toLong()
    is Float -> v.toDouble()
    is Date -> Timestamp(v)
    is Enum<*> -> v.name
    is Map<*, *> -> HashMap<String, Any?>().also { put(it, v, false) }
    is Iterable<*> -> v.mapTo(ArrayList(), ::stored)
    is Array<*> -> v.mapTo(ArrayList(), ::stored)
    else -> v
}

@Suppress("UNCHECKED_CAST")
internal fun copy(doc: HashMap<String, Any?>) = stored(doc) as HashMap<String, Any?>

internal object Missing

internal fun Map<*, *>.field(path: String): Any? =
    path.split('.').fold<String, Any?>(this) { m, k -> if (m is Map<*, *> && m.containsKey(k)) m[k] else return Missing }

internal fun rank(v: Any?) = when (v) {
    null -> 0
    is Boolean -> 1
    is Number -> 2
    is Timestamp -> 3
    is String -> 4
    is DocumentReference -> 6
    is GeoPoint -> 7
    is List<*> -> 8
    is Map<*, *> -> 9
    else -> 5
}

/** Firestore's order of values: first by type, then by value. */
internal fun order(a: Any?, b: Any?): Int {
    val byType = rank(a).compareTo(rank(b))
    if (byType != 0) return byType
    // Maps, and values of rank 5, compare as equal here, and NaN sorts above every number, whereas
    // Firestore orders maps by their entries and puts NaN before all other numbers.
    return when (a) {
        is Boolean -> a.compareTo(b as Boolean)
        is Long -> if (b is Long) a.compareTo(b) else a.toDouble().compareTo((b as Number).toDouble())
        is Number -> a.toDouble().compareTo((b as Number).toDouble())
        is Timestamp -> a.compareTo(b as Timestamp)
        is String -> a.compareTo(b as String)
        is DocumentReference -> a.path.compareTo((b as DocumentReference).path)
        is GeoPoint -> a.compareTo(b as GeoPoint)
        is List<*> -> (b as List<*>).let { l -> a.zip(l) { x, y -> order(x, y) }.firstOrNull { it != 0 } ?: a.size.compareTo(l.size) }
        else -> 0
    }
}
