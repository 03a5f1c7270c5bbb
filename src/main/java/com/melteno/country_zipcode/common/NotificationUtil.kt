/*
 * Posts one system notification per NotificationItemModel; it opens MainActivity when tapped and
 * clears itself then. The builder is filled first. A non-blank image URL makes the fetch callback
 * add the large icon and big picture to that same builder, which only then is built and posted
 * under an id taken from the clock.
 */
package com.melteno.country_zipcode.common

import android.app.NotificationManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationCompat
import com.melteno.country_zipcode.R
import com.melteno.country_zipcode.activities.MainActivity
import com.melteno.country_zipcode.data.model.NotificationItemModel

object NotificationUtil {
    /**
     * Posts the item on the "COUNTRY_ZIPCODE" channel; the image is fetched blocking, so call this
     * off the main thread.
     */
    fun notify(item: NotificationItemModel, context: Context) {
        // Request code 0 with the same intent makes every notification share one PendingIntent;
        // Android 12 and later require a mutability flag such as FLAG_IMMUTABLE.
        val intent = PendingIntent.getActivity(
            context, 0, Intent(context, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        val builder = NotificationCompat.Builder(context, "COUNTRY_ZIPCODE")
            .setSmallIcon(R.drawable.ic_stat_notification)
            .setContentTitle(item.title)
            .setContentText(item.subTitle)
            .setContentIntent(intent)
            .setAutoCancel(true)
        if (item.imgUrl.isNotBlank())
            fetchBitmapFromUrl({ builder.setLargeIcon(it).setStyle(NotificationCompat.BigPictureStyle().bigPicture(it)) }, item.imgUrl, null)
        (context.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager)
            .notify(System.currentTimeMillis().toInt(), builder.build())
    }
}
