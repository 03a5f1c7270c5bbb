/*
 * Stand-in for Cloud Firestore (com.google.firebase:firebase-firestore is not served by any registry), with only
 * the members the app calls: FirebaseFirestore.getInstance(), collection, orderBy, Query.Direction, limit, get()
 * (a real play-services Task, so listeners run on the main thread), QuerySnapshot.documents and metadata.isFromCache,
 * DocumentSnapshot id/getString/getTimestamp. The Timestamp is the real com.google.firebase.Timestamp.
 *
 * The documents come from the JSON file named by the system property country_zipcode.firestore_file:
 *   {"app_notifications": [{"id": "m1", "title": "..", "body": "..", "sentAt": 1735689600000}, ...],
 *    "fromCache": false}
 * "id" is the document id. A time is epoch milliseconds or a UTC string such as "2025-01-01T00:00:00Z".
 * An unset, missing or unreadable file fails the Task.
 */
package com.google.firebase.firestore

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import com.google.firebase.Timestamp
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.io.FileNotFoundException
import java.text.ParsePosition
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class FirebaseFirestore private constructor() {

    fun collection(collectionPath: String): CollectionReference = CollectionReference(collectionPath)

    companion object {
        private val instance = FirebaseFirestore()

        @JvmStatic
        fun getInstance(): FirebaseFirestore = instance
    }
}

open class Query internal constructor(
    private val path: String,
    private val orders: List<Pair<String, Direction>>,
    private val count: Long?
) {
    enum class Direction { ASCENDING, DESCENDING }

    fun orderBy(field: String, direction: Direction): Query = Query(path, orders + (field to direction), count)

    fun limit(limit: Long): Query = Query(path, orders, limit)

    fun get(): Task<QuerySnapshot> {
        val source = TaskCompletionSource<QuerySnapshot>()
        try {
            val name = System.getProperty("country_zipcode.firestore_file")
                ?: throw FileNotFoundException("country_zipcode.firestore_file is not set")
            val root = JSONObject(File(name).readText())
            val array = root.optJSONArray(path) ?: JSONArray()
            // As in Firestore, a document without an ordered field is left out; ties go by document id.
            val documents = (0 until array.length()).map { DocumentSnapshot(array.getJSONObject(it)) }
                .filter { document -> orders.all { document.has(it.first) } }
                .sortedWith { a, b ->
                    orders.asSequence().map { (field, direction) ->
                        compareFields(a.value(field), b.value(field)) * if (direction == Direction.DESCENDING) -1 else 1
                    }.firstOrNull { it != 0 } ?: a.id.compareTo(b.id)
                }
            source.setResult(
                QuerySnapshot(count?.let { documents.take(it.toInt()) } ?: documents, SnapshotMetadata(root.optBoolean("fromCache")))
            )
        } catch (e: Exception) {
            source.setException(e)
        }
        return source.task
    }

    /** Firestore's order of types, narrowed to JSON: null, booleans, numbers and times, strings. */
    private fun compareFields(a: Any?, b: Any?): Int {
        fun rank(v: Any?) = when {
            v == null || v == JSONObject.NULL -> 0
            v is Boolean -> 1
            v is Number || timeOf(v) != null -> 2
            else -> 3
        }
        fun number(v: Any?) = if (v is Number) v.toDouble() else timeOf(v)!!.toDouble()
        val ra = rank(a)
        val rb = rank(b)
        return when {
            ra != rb -> ra.compareTo(rb)
            ra == 1 -> (a as Boolean).compareTo(b as Boolean)
            ra == 2 -> number(a).compareTo(number(b))
            ra == 3 -> a.toString().compareTo(b.toString())
            else -> 0
        }
    }
}

class CollectionReference internal constructor(path: String) : Query(path, emptyList(), null)

class QuerySnapshot internal constructor(val documents: List<DocumentSnapshot>, val metadata: SnapshotMetadata)

class SnapshotMetadata internal constructor(val isFromCache: Boolean)

class DocumentSnapshot internal constructor(private val data: JSONObject) {
    val id: String = data.optString("id")

    internal fun has(field: String) = data.has(field)

    internal fun value(field: String): Any? = data.opt(field)

    /** Like Firestore, a field of another type throws. */
    fun getString(field: String): String? = when (val v = value(field)) {
        null, JSONObject.NULL -> null
        is String -> v
        else -> throw RuntimeException("Field '$field' is not a java.lang.String")
    }

    fun getTimestamp(field: String): Timestamp? = when (val v = value(field)) {
        null, JSONObject.NULL -> null
        is Number -> Timestamp(Date(v.toLong()))
        else -> timeOf(v)?.let { Timestamp(Date(it)) }
            ?: throw RuntimeException("Field '$field' is not a com.google.firebase.Timestamp")
    }
}

/** Epoch milliseconds of a UTC time string ("yyyy-MM-dd'T'HH:mm:ss[.SSS]Z"), or null. */
private fun timeOf(v: Any?): Long? {
    if (v !is String) return null
    for (pattern in listOf("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", "yyyy-MM-dd'T'HH:mm:ss'Z'")) {
        val format = SimpleDateFormat(pattern, Locale.US).apply { timeZone = TimeZone.getTimeZone("UTC"); isLenient = false }
        val position = ParsePosition(0)
        val date = format.parse(v, position)
        if (date != null && position.index == v.length) return date.time
    }
    return null
}
