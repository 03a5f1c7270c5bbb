/*
 * Drives the message feature end to end under Robolectric. Push data enters through
 * CountryMessagingService, a tapped notification reaches MainActivity as intent extras, and
 * NotificationsActivity lists what is saved and refreshes it. All three paths share
 * NotificationStore, which the tests read back through stored() after each step. The inbox refresh
 * takes its documents from a JSON file named by the country_zipcode.firestore_file system
 * property, so tests control what a refresh returns by writing that file.
 */
package com.melteno.country_zipcode

import android.Manifest
import android.app.NotificationManager
import android.content.Intent
import com.google.firebase.messaging.RemoteMessage
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class CodeBuiltMessagesTest {
    @Before fun host() = startManifestProviders()
    /**
     * Clearing the property after every test stops a file path set by the inbox test from reaching
     * later tests.
     */
    @After fun noFile() { System.clearProperty("country_zipcode.firestore_file") }

    /**
     * Each call opens a new NotificationStore and closes it through use, so every assertion sees
     * what is stored at that moment.
     */
    private fun stored() = NotificationStore(Ui.app).use { it.all() }
    /**
     * The data always holds title "Update <sentAt>" and sent_at as text. A null id leaves the
     * message id unset, and a null body leaves out the body key.
     */
    private fun message(id: String?, body: String?, sentAt: Long) = RemoteMessage.Builder("topic").apply {
        if (id != null) setMessageId(id)
        addData("title", "Update $sentAt"); if (body != null) addData("body", body); addData("sent_at", "$sentAt")
    }.build()

    @Test
    fun aMessageIsKeptAndNotified() {
        val service = Robolectric.setupService(CountryMessagingService::class.java)
        val notifications = shadowOf(Ui.app.getSystemService(NotificationManager::class.java))
        // POST_NOTIFICATIONS is not granted yet, so the message is stored but nothing is posted.
        service.onMessageReceived(message("m0", "Quiet", 1_000))
        assertEquals(listOf("m0"), stored().map { it.id })
        assertTrue(notifications.allNotifications.isEmpty())

        shadowOf(Ui.app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        service.onMessageReceived(message("m1", "New ZIP data", 1_735_689_600_000))
        // The title comes from message(), which embeds sentAt. m1 is first because its sentAt is
        // far larger than m0's 1000.
        assertEquals(AppMessage("m1", "Update 1735689600000", "New ZIP data", 1_735_689_600_000), stored().first())
        val shown = notifications.allNotifications.single()
        assertEquals("countryzipcode_messages", shown.channelId)
        assertEquals("New ZIP data", shown.extras.getString("android.text"))
        // The notification's content intent must open the inbox, NotificationsActivity.
        assertEquals(NotificationsActivity::class.java.name, shadowOf(shown.contentIntent).savedIntent.component!!.className)

        // A message without a body is not stored, so the count stays at 2 (m0 and m1).
        service.onMessageReceived(message("m2", null, 2_000))
        assertEquals(2, stored().size)
        (3L..8L).forEach { service.onMessageReceived(message("m$it", "Body $it", it * 1_000)) }
        // Only five are kept, newest sentAt first: m1, then 8000 down to 5000. m0 (1000), m3 and
        // m4 fall out.
        assertEquals(listOf("m1", "m8", "m7", "m6", "m5"), stored().map { it.id })
    }

    @Test
    fun homeStoresATappedMessageOnceAndOpensTheInbox() {
        // These extras have the shape of a tapped notification, and sent_at arrives as the string
        // "5000", which is stored as 5000.
        val intent = Intent(Ui.app, MainActivity::class.java)
            .putExtra("body", "Tapped").putExtra("notification_id", "n1").putExtra("title", "Hello").putExtra("sent_at", "5000")
        val controller = Robolectric.buildActivity(MainActivity::class.java, intent).setup()
        assertEquals(listOf(AppMessage("n1", "Hello", "Tapped", 5000)), stored())
        assertEquals(NotificationsActivity::class.java.name, shadowOf(controller.get()).nextStartedActivity.component!!.className)
        // Delivering the same intent again (id n1) neither opens the inbox again nor stores a
        // second copy.
        controller.newIntent(controller.get().intent)
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        // An intent with an id but no body opens nothing, and the next assertion shows nothing was
        // stored for it.
        controller.newIntent(Intent(Ui.app, MainActivity::class.java).putExtra("notification_id", "n2"))
        assertNull(shadowOf(controller.get()).nextStartedActivity)
        assertEquals(1, stored().size)
    }

    @Test
    fun inboxShowsStoredRowsAndRefreshesTheFiveNewest() {
        NotificationStore(Ui.app).use { it.save(AppMessage("old", "Welcome", "Stored earlier", 1_000)) }
        // No firestore_file property is set here, so the refresh fails and the saved row stays
        // visible under the failure notice.
        val failed = Ui.start(NotificationsActivity::class.java)
        assertTrue(Ui.screen(failed).contains("Could not refresh. Saved messages are shown. Try again when connected.\nWelcome"))
        assertTrue(Ui.screen(failed).contains("Stored earlier"))
        Ui.tap(failed, "Enable notifications")
        // Tapping the button asks for the notification permission with request code 55.
        assertEquals(55, shadowOf(failed).lastRequestedPermission.requestCode)

        // Seven documents d1 to d7 whose sentAt rises with the index, so d7 is the newest.
        val docs = (1..7).joinToString(",") { """{"id":"d$it","title":"News $it","body":"Text $it","sentAt":${it * 86_400_000L}}""" }
        val file = File.createTempFile("firestore", ".json").apply { writeText("""{"app_notifications":[$docs],"fromCache":false}""") }
        System.setProperty("country_zipcode.firestore_file", file.path)
        val page = Ui.start(NotificationsActivity::class.java)
        idleUntil { Ui.screen(page).contains("Messages are up to date.") }
        // The filter includes "Welcome", so the expected list also shows the older saved row is no
        // longer listed: only the five newest, News 7 down to News 3, appear.
        val titles = Ui.screen(page).lines().filter { it.startsWith("News ") || it == "Welcome" }
        assertEquals(listOf("News 7", "News 6", "News 5", "News 4", "News 3"), titles)
        // An empty answer marked fromCache leaves the earlier rows on screen and switches the
        // notice to the saved-messages text.
        file.writeText("""{"app_notifications":[],"fromCache":true}""")
        Ui.tap(page, "Refresh messages")
        idleUntil { Ui.screen(page).contains("Showing saved messages. Connect to refresh.\nNews 7") }
    }
}
