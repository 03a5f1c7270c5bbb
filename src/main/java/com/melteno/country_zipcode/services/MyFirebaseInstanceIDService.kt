/*
 * Turns incoming push messages into app notifications. onMessageReceived builds a
 * NotificationItemModel from the message's notification payload and shows it only when the title
 * is not blank. handleIntent reads the same title, body and image values from the intent's extras
 * by key and saves them through CommonUtils, again only with a non-blank title. Neither path
 * depends on the other.
 */
package com.melteno.country_zipcode.services

import android.content.Intent
import android.util.Log
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.melteno.country_zipcode.common.CommonUtils
import com.melteno.country_zipcode.common.NotificationUtil
import com.melteno.country_zipcode.data.model.NotificationItemModel

class MyFirebaseInstanceIDService : FirebaseMessagingService() {

    companion object {
        private const val TAG = "MyFirebaseInstanceIDSer"
        /**
         * Extra keys read in handleIntent for the notification title, body and image.
         */
        private const val MSG_TITLE = "gcm.notification.title"
        private const val MSG_BODY = "gcm.notification.body"
        private const val MSG_IMAGE = "gcm.notification.image"
    }

    /**
     * Called when a new registration token is issued for this app instance.
     */

    override fun onNewToken(token: String) {
        super.onNewToken(token)
        Log.d(TAG, "onNewToken")
    }


    override fun onMessageReceived(remoteMessage: RemoteMessage) {
        super.onMessageReceived(remoteMessage)
        Log.d(TAG, "onMessageReceived: $remoteMessage")

        val data = remoteMessage.notification
        data?.run {
            // A missing image, title or body becomes an empty string, so a message with no title
            // is dropped by the blank check below.
            NotificationItemModel(
                imgUrl = imageUrl?.toString() ?: "",
                title = title ?: "",
                subTitle = body ?: ""
            )
        }?.apply {
            CommonUtils.isTrueThen(!title.isBlank()) {
                NotificationUtil.notify(this, applicationContext)
            }
        }
    }

    override fun handleIntent(intent: Intent) {
        super.handleIntent(intent)
        // Starts from the default model, and each extra overwrites its field only when present.
        val notify = NotificationItemModel()

        intent.extras?.apply {
            getString(MSG_TITLE)?.apply {
                notify.title = this
            }

            getString(MSG_BODY)?.apply {
                notify.subTitle = this
            }
            getString(MSG_IMAGE)?.apply {
                notify.imgUrl = this
            }
        }
        CommonUtils.isTrueThen(!notify.title.isBlank()) {
            applicationContext?.apply {
                CommonUtils.saveNotification(this, notify)
            }
        }


    }
}
