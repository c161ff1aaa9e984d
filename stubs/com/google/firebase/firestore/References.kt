// Stand-in for Cloud Firestore's references and queries (firebase-firestore, not served): reads,
// writes, filters, ordering, cursors, limits and counts, worked out on the in-memory store.
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.Tasks
import java.util.UUID

/**
 * Every task here is already complete when it is returned, while Firestore completes its read and
 * write tasks later.
 */
class DocumentReference internal constructor(val firestore: FirebaseFirestore, val path: String) {
    val id: String get() = path.substringAfterLast('/')

    fun collection(collectionPath: String) = CollectionReference(firestore, "$path/$collectionPath")

    fun get(): Task<DocumentSnapshot> = Tasks.forResult(snapshot())

    fun set(data: Map<String, Any?>): Task<Void> = set(data, SetOptions.OVERWRITE)

    fun set(data: Map<String, Any?>, options: SetOptions): Task<Void> = firestore.write { docs ->
        docs[path] = (docs[path]?.takeIf { options.merge } ?: HashMap()).also { put(it, data, options.merge) }
    }

    /** Field paths may be dotted; the document must exist. */
    fun update(data: Map<String, Any?>): Task<Void> = firestore.write { docs ->
        val doc = docs[path] ?: throw FirebaseFirestoreException("No document to update: $path", FirebaseFirestoreException.Code.NOT_FOUND)
        data.forEach { (k, v) ->
            val keys = k.split('.')
            @Suppress("UNCHECKED_CAST")
            val parent = keys.dropLast(1).fold(doc) { m, key -> m[key] as? HashMap<String, Any?> ?: HashMap<String, Any?>().also { m[key] = it } }
            put(parent, mapOf(keys.last() to v), false)
        }
    }

    fun update(field: String, value: Any?, vararg moreFieldsAndValues: Any?): Task<Void> =
        update(mapOf(field to value) + moreFieldsAndValues.toList().chunked(2) { (k, v) -> k.toString() to v })

    fun delete(): Task<Void> = firestore.write { it.remove(path) }

    fun addSnapshotListener(listener: EventListener<DocumentSnapshot>) = firestore.listen(::snapshot, listener)

    internal fun snapshot() = DocumentSnapshot(this, firestore.read { it[path]?.let(::copy) })
}

/**
 * document() makes ids of 20 lowercase hex digits from a random UUID, while Firestore draws its
 * 20-character automatic ids from upper- and lowercase letters and digits.
 */
class CollectionReference internal constructor(firestore: FirebaseFirestore, val path: String) : Query(firestore, path) {
    /** A new document with an id made here, before anything is written. */
    fun document() = document(UUID.randomUUID().toString().replace("-", "").take(20))

    fun document(documentPath: String) = DocumentReference(firestore, "$path/$documentPath")

    /**
     * The task holds the new reference at once, whatever the write's outcome, while Firestore's
     * add task completes only once the write has.
     */
    fun add(data: Map<String, Any?>): Task<DocumentReference> = Tasks.forResult(document().also { it.set(data) })
}

open class Query internal constructor(
    val firestore: FirebaseFirestore,
    private val collectionPath: String,
    private val filters: List<(Map<*, *>) -> Boolean> = emptyList(),
    private val orders: List<Pair<String, Direction>> = emptyList(),
    private val after: DocumentSnapshot? = null,
    private val limit: Long? = null,
) {
    enum class Direction { ASCENDING, DESCENDING }

    private fun where(filter: (Map<*, *>) -> Boolean) = Query(firestore, collectionPath, filters + filter, orders, after, limit)

    fun whereEqualTo(field: String, value: Any?) = stored(value).let { v -> where { d -> d.field(field).let { it !== Missing && order(it, v) == 0 } } }

    /** Only values of the same type as [value] can be greater. */
    fun whereGreaterThan(field: String, value: Any) =
        stored(value).let { v -> where { d -> d.field(field).let { it !== Missing && rank(it) == rank(v) && order(it, v) > 0 } } }

    fun orderBy(field: String, direction: Direction = Direction.ASCENDING) =
        Query(firestore, collectionPath, filters, orders + (field to direction), after, limit)

    fun startAfter(snapshot: DocumentSnapshot) = Query(firestore, collectionPath, filters, orders, snapshot, limit)

    fun limit(limit: Long) = Query(firestore, collectionPath, filters, orders, after, limit)

    fun get(): Task<QuerySnapshot> = Tasks.forResult(snapshot())

    fun count() = AggregateQuery(this)

    fun addSnapshotListener(listener: EventListener<QuerySnapshot>) = firestore.listen(::snapshot, listener)

    /** Ordered by the orderBy fields, then by document id in the last field's direction. */
    private val comparator = Comparator<DocumentSnapshot> { a, b ->
        orders.firstNotNullOfOrNull { (f, dir) -> order(a[f], b[f]).let { if (dir == Direction.DESCENDING) -it else it }.takeIf { it != 0 } }
            ?: a.id.compareTo(b.id).let { if (orders.lastOrNull()?.second == Direction.DESCENDING) -it else it }
    }

    internal fun snapshot() = QuerySnapshot(firestore.read { docs ->
        docs.subMap("$collectionPath/", "${collectionPath}0")
            .filterKeys { '/' !in it.substring(collectionPath.length + 1) }
            .map { (p, d) -> QueryDocumentSnapshot(DocumentReference(firestore, p), copy(d)) }
    }.filter { s -> filters.all { it(s.data) } && orders.all { (f) -> s.data.field(f) !== Missing } }
        .sortedWith(comparator)
        .filter { after == null || comparator.compare(it, after) > 0 }
        .take(limit?.toInt() ?: Int.MAX_VALUE))
}

enum class AggregateSource { SERVER }

class AggregateQuery internal constructor(private val query: Query) {
    /**
     * The source is ignored and the count comes from the in-memory documents, while Firestore's
     * SERVER source asks the backend.
     */
    fun get(source: AggregateSource): Task<AggregateQuerySnapshot> =
        Tasks.forResult(AggregateQuerySnapshot(query.snapshot().size().toLong()))
}
