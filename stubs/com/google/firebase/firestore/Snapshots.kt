// Stand-in for Cloud Firestore's snapshots (firebase-firestore, not served): copies of documents
// read from the in-memory store, and their mapping onto plain objects by field name.
package com.google.firebase.firestore

import java.lang.reflect.Modifier

open class DocumentSnapshot internal constructor(val reference: DocumentReference, private val fields: HashMap<String, Any?>?) {
    val id: String get() = reference.id

    @Suppress("UNCHECKED_CAST")
    open val data: Map<String, Any>? get() = fields as Map<String, Any>?

    fun exists() = fields != null

    /** The value at a dotted field path, or null. */
    operator fun get(field: String): Any? = fields?.field(field)?.takeIf { it !== Missing }

    fun getString(field: String) = get(field) as String?

    /** The document as a [clazz] made with its no-argument constructor, fields set by name; null if it doesn't exist. */
    fun <T> toObject(clazz: Class<T>): T? = data?.let { toObject(it, clazz) }

    override fun equals(other: Any?) = other is DocumentSnapshot && other.reference.path == reference.path && other.fields == fields

    override fun hashCode() = reference.path.hashCode()
}

class QueryDocumentSnapshot internal constructor(reference: DocumentReference, fields: HashMap<String, Any?>) :
    DocumentSnapshot(reference, fields) {
    override val data: Map<String, Any> get() = super.data!!
}

class QuerySnapshot internal constructor(private val docs: List<QueryDocumentSnapshot>) : Iterable<QueryDocumentSnapshot> {
    val documents: List<DocumentSnapshot> get() = docs
    val isEmpty get() = docs.isEmpty()

    fun size() = docs.size

    override fun iterator() = docs.iterator()

    /** Each document as a [clazz] made with its no-argument constructor, fields set by name. */
    fun <T> toObjects(clazz: Class<T>): List<T> = docs.mapTo(ArrayList()) { toObject(it.data, clazz) }

    override fun equals(other: Any?) = other is QuerySnapshot && other.docs == docs

    override fun hashCode() = docs.hashCode()
}

class AggregateQuerySnapshot internal constructor(val count: Long)

private fun <T> toObject(data: Map<*, *>, clazz: Class<T>): T = clazz.getDeclaredConstructor().newInstance().also { o ->
    generateSequence<Class<*>>(clazz) { it.superclass }.flatMap { it.declaredFields.asSequence() }
        .filter { !Modifier.isStatic(it.modifiers) && data.containsKey(it.name) }
        .forEach { f -> f.isAccessible = true; f.set(o, fit(data[f.name], f.type)) }
}

private fun fit(v: Any?, type: Class<*>): Any? = when {
    v is Map<*, *> && !Map::class.java.isAssignableFrom(type) -> toObject(v, type)
    v is String && type.isEnum -> type.enumConstants.first { (it as Enum<*>).name == v }
    v !is Number -> v
    type == Int::class.javaPrimitiveType || type == Int::class.javaObjectType -> v.toInt()
    type == Long::class.javaPrimitiveType || type == Long::class.javaObjectType -> v.toLong()
    type == Float::class.javaPrimitiveType || type == Float::class.javaObjectType -> v.toFloat()
    type == Double::class.javaPrimitiveType || type == Double::class.javaObjectType -> v.toDouble()
    else -> v
}
