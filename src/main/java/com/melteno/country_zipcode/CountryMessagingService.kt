/*
 * Receives Firebase Cloud Messaging pushes, saves each one to the local NotificationStore, and
 * shows it as a system notification that opens NotificationsActivity. Fields in the data payload
 * take priority over the notification payload. A message with no body is dropped before anything
 * is saved. Each new token subscribes the app to the "countryzipcode" topic again.
 */
package com.melteno.country_zipcode

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.NotificationCompat
import com.google.firebase.messaging.FirebaseMessaging
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import java.util.UUID

class CountryMessagingService : FirebaseMessagingService() {
    override fun onNewToken(token: String) {
        // The token value itself is not used, and only the topic subscription is renewed.
        FirebaseMessaging.getInstance().subscribeToTopic("countryzipcode")
    }

    override fun onMessageReceived(message: RemoteMessage) {
        val data = message.data
        // The id comes from notification_id, then the FCM message id, then a random UUID.
        val id = data["notification_id"] ?: message.messageId ?: UUID.randomUUID().toString()
        val title = data["title"] ?: message.notification?.title ?: "countryzipcode"
        // With no body in either payload the method returns, so the message is neither stored nor
        // shown.
        val body = data["body"] ?: message.notification?.body ?: return
        // A sent_at value that is not a number falls back to the FCM send time when that is
        // positive, otherwise to the current time.
        val sentAt = data["sent_at"]?.toLongOrNull() ?: message.sentTime.takeIf { it > 0 } ?: System.currentTimeMillis()
        val inbox = AppMessage(id, title, body, sentAt)
        // The message is saved before the permission check, so it reaches the inbox even when no
        // notification can be posted.
        NotificationStore(this).use { it.save(inbox) }
        val manager = getSystemService(NotificationManager::class.java)
        // NotificationChannel exists only from API 26; older versions post without a channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) manager.createNotificationChannel(
            NotificationChannel("countryzipcode_messages", "App notifications", NotificationManager.IMPORTANCE_DEFAULT)
        )
        // The POST_NOTIFICATIONS runtime permission exists only from API 33, so older versions
        // post without asking.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU || checkSelfPermission(Manifest.permission.POST_NOTIFICATIONS) ==
            PackageManager.PERMISSION_GRANTED
        ) {
            // Request code 0 with FLAG_UPDATE_CURRENT means every notification shares and updates
            // the same PendingIntent.
            val pending = PendingIntent.getActivity(
                this,
                0,
                Intent(this, NotificationsActivity::class.java),
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE,
            )
            manager.notify(
                inbox.id.hashCode(),
                NotificationCompat.Builder(this, "countryzipcode_messages")
                    .setSmallIcon(R.drawable.ic_notification)
                    .setContentTitle(inbox.title)
                    .setContentText(inbox.body)
                    .setStyle(NotificationCompat.BigTextStyle().bigText(inbox.body))
                    .setContentIntent(pending)
                    .setAutoCancel(true)
                    .build()
            )
        }
    }
}
