/*
 * Looks up US places in an offline SQLite table, by ZIP prefix for all-digit queries and otherwise
 * by place or state name. The first search installs the bundled database and caches a read-only
 * connection until close.
 */
package com.melteno.country_zipcode

import android.content.Context
import android.database.sqlite.SQLiteDatabase
import java.io.File
import java.io.FileOutputStream

internal class ZipRepository(private val context: Context) {
    private var database: SQLiteDatabase? = null
    // Copies the bundled database into internal storage on first use, then opens it read-only.
    private fun db(): SQLiteDatabase = database ?: run {
        val asset = "usa-feb0798a.db"
        val target = File(context.filesDir, asset)
        if (!target.exists()) {
            // Copying under a temporary name and then renaming means the target exists only after
            // a complete copy, so an interrupted copy is redone next time.
            val partial = File(context.filesDir, "usa-feb0798a.tmp")
            context.assets.open("usa_zipcodes.db").use { input -> FileOutputStream(partial).use { input.copyTo(it) } }
            check(partial.renameTo(target)) { "Could not install offline data" }
        }
        SQLiteDatabase.openDatabase(target.path, null, SQLiteDatabase.OPEN_READONLY).also { database = it }
    }
    fun search(query: String): List<ZipPlace> {
        // A blank query returns nothing without opening the database.
        val q = query.trim().take(100)
        if (q.isEmpty()) return emptyList()
        // Escape LIKE wildcards so the query is matched literally.
        val escaped = q.replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_")
        val pattern = "$escaped%"
        val contains = "%$escaped%"
        val where = if (q.all { it.isDigit() }) "zip LIKE ? ESCAPE '\\'" else "(place LIKE ? ESCAPE '\\' OR state LIKE ? ESCAPE '\\' OR state_code = ? COLLATE NOCASE)"
        // Arguments fill the WHERE placeholders, then the three in ORDER BY; for "021": zip LIKE
        // "021%", then ranking by zip = "021", place = "021", place LIKE "021%".
        val args = if (q.all { it.isDigit() }) arrayOf(pattern, q, q, pattern) else arrayOf(contains, contains, q, q, q, pattern)
        return db().rawQuery(
            "SELECT DISTINCT zip,place,state_code,state,address,district,timezone,area FROM places WHERE $where ORDER BY CASE WHEN zip = ? THEN 0 WHEN place = ? COLLATE NOCASE THEN 1 WHEN place LIKE ? ESCAPE '\\' THEN 2 ELSE 3 END,zip,place LIMIT 50",
            args
        ).use { c ->
            buildList {
                // Rows arrive ranked exact ZIP, exact place, place prefix, then the rest, at most
                // 50.
                while (c.moveToNext()) add(
                    ZipPlace(
                        c.getString(0),
                        c.getString(1),
                        c.getString(2),
                        c.getString(3),
                        c.getString(4),
                        c.getString(5),
                        c.getString(6),
                        c.getString(7)
                    )
                )
            }
        }
    }
    /**
     * A later search reopens the database.
     */
    fun close() { database?.close(); database = null }
}
