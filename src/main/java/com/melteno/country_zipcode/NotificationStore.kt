/*
 * Caches app messages in a local SQLite table that holds at most the five newest. save inserts a
 * message and prunes the table in one transaction. all reads rows back in the same order the
 * pruning uses, so the list shown always matches the rows kept. captureIntent turns a message
 * Intent into a stored row, then opens the notifications screen.
 */
package com.melteno.country_zipcode

import android.content.ContentValues
import android.content.Context
import android.content.Intent
import android.database.sqlite.SQLiteDatabase
import android.database.sqlite.SQLiteOpenHelper

class NotificationStore(context: Context) : SQLiteOpenHelper(context, "notifications.db", null, 1) {
    override fun onCreate(db: SQLiteDatabase) {
        // id is the primary key, which lets save's replace-on-conflict overwrite a message instead
        // of duplicating it.
        db.execSQL("CREATE TABLE messages(id TEXT PRIMARY KEY,title TEXT NOT NULL,body TEXT NOT NULL,sent_at INTEGER NOT NULL)")
    }

    override fun onUpgrade(db: SQLiteDatabase, oldVersion: Int, newVersion: Int) = Unit

    // Stores the message and keeps only the five newest ones.
    fun save(m: AppMessage) = with(writableDatabase) {
        beginTransaction()
        try {
            insertWithOnConflict(
                "messages",
                null,
                ContentValues().apply {
                    put("id", m.id); put("title", m.title.take(200)); put("body", m.body.take(4000)); put("sent_at", m.time)
                },
                SQLiteDatabase.CONFLICT_REPLACE
            )
            // Rows are kept by newest sent_at, with ties going to the higher id; if six rows exist
            // the oldest is dropped, even when it is the one just inserted.
            execSQL("DELETE FROM messages WHERE id NOT IN (SELECT id FROM messages ORDER BY sent_at DESC,id DESC LIMIT 5)")
            setTransactionSuccessful()
        } finally {
            endTransaction()
        }
    }

    fun all(): List<AppMessage> = readableDatabase.rawQuery(
        "SELECT id,title,body,sent_at FROM messages ORDER BY sent_at DESC,id DESC LIMIT 5", null
    ).use { c ->
        buildList {
            while (c.moveToNext()) add(AppMessage(c.getString(0), c.getString(1), c.getString(2), c.getLong(3)))
        }
    }

    companion object {
        fun captureIntent(context: Context, intent: Intent) {
            val body = intent.getStringExtra("body") ?: return
            // Without a body or either id extra, the method returns before saving or opening
            // anything.
            val id = intent.getStringExtra("notification_id") ?: intent.getStringExtra("google.message_id") ?: return
            NotificationStore(context).use { store ->
                store.save(
                    AppMessage(
                        id,
                        intent.getStringExtra("title") ?: "countryzipcode",
                        body,
                        intent.getStringExtra("sent_at")?.toLongOrNull() ?: System.currentTimeMillis()
                    )
                )
            }
            // Clearing body makes a repeat call with this same Intent return early instead of
            // saving again.
            intent.removeExtra("body")
            context.startActivity(
                Intent(context, NotificationsActivity::class.java)
            )
        }
    }
}
