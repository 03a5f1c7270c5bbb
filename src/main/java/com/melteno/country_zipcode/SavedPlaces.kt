/*
 * Keeps the places the user saves in a local SQLite table of at most 50 rows. save counts and
 * inserts in one transaction, so two screens saving at once cannot pass the limit. all reads the
 * newest first. rename and delete throw when no row has the given id, and every message thrown is
 * one the screens show as it is.
 */
package com.melteno.country_zipcode

import android.content.ContentValues
import android.content.Context
import android.database.DatabaseUtils
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class SavedPlaces(context: Context) : SQLiteOpenHelper(context, "saved_places.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        db.execSQL("CREATE TABLE places(id INTEGER PRIMARY KEY AUTOINCREMENT,name TEXT NOT NULL,latitude REAL NOT NULL,longitude REAL NOT NULL,address TEXT NOT NULL,zip TEXT NOT NULL,accuracy REAL NOT NULL,saved_at INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    // Refuses a 51st place; the count and the insert share one exclusive transaction.
    fun save(name: String, latitude: Double, longitude: Double, address: String, zip: String, accuracy: Float) = with(writableDatabase) {
        beginTransaction()
        try {
            check(DatabaseUtils.queryNumEntries(this, "places") < 50) { "You can keep up to 50 places. Delete one to save another." }
            insertOrThrow(
                "places",
                null,
                ContentValues().apply {
                    put("name", name); put("latitude", latitude); put("longitude", longitude); put("address", address)
                    put("zip", zip); put("accuracy", accuracy); put("saved_at", System.currentTimeMillis())
                }
            )
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    fun rename(id: Long, name: String) {
        val changed = writableDatabase.update("places", ContentValues().apply { put("name", name) }, "id = ?", arrayOf(id.toString()))
        check(changed > 0) { "This saved location no longer exists." }
    }

    fun delete(id: Long) {
        check(writableDatabase.delete("places", "id = ?", arrayOf(id.toString())) > 0) { "This saved location no longer exists." }
    }

    fun all(): List<SavedPlace> = readableDatabase.rawQuery(
        "SELECT id,name,latitude,longitude,address,zip,accuracy,saved_at FROM places ORDER BY saved_at DESC,id DESC", null
    ).use { c ->
        buildList {
            while (c.moveToNext()) add(
                SavedPlace(c.getLong(0), c.getString(1), c.getDouble(2), c.getDouble(3), c.getString(4), c.getString(5), c.getFloat(6), c.getLong(7))
            )
        }
    }
}
