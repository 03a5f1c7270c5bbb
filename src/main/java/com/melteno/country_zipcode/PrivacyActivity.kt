/*
 * Displays a fixed privacy policy inside the shared drawer layout. onCreate builds the whole
 * screen: a drawer header whose button opens the drawer, then a scrolling column holding the
 * title, an update line and one long text block. Nothing is loaded or stored, so the screen has no
 * state beyond its views.
 */
package com.melteno.country_zipcode

import android.os.Bundle
import android.widget.ScrollView
import androidx.activity.ComponentActivity

class PrivacyActivity : ComponentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val root = column().apply { setBackgroundColor(com.melteno.country_zipcode.background) }
        // root is handed to AppDrawer before its children are added; the header and scroll view
        // are attached to root afterwards.
        val drawer = AppDrawer(this, root)
        setContentView(drawer.host)
        insets(this, drawer.host)
        root.addFull(drawerHeader("Privacy policy") { drawer.open() })
        val scroll = ScrollView(this)
        val content = column().apply { setPadding(dp(24), dp(12), dp(24), dp(24)) }
        // The scroll view wraps the content column so the long policy text can scroll below the
        // fixed header.
        scroll.addView(content); root.addView(scroll)
        content.addFull(label("countryzipcode", 26f, ink, true))
        // This line and the policy text are literals, so changes in how the app handles data need
        // matching edits here by hand.
        content.addFull(label("Updated 23 October 2026", 13f, muted))
        // Paragraphs are separated by blank lines inside one raw string, so the whole policy
        // renders as a single label.
        content.addFull(
            label(
                """Location
We use location while you are using the app to show your Zipcode, coordinates and address. Permission is optional. ZIP and area-code search work without location. Android location and geocoding providers may process your position. There is no background location tracking.

Saved places
Locations you explicitly save include a name, coordinates, accuracy, address (if available) and saved time. Up to 50 are kept in private storage on your phone. You can rename or delete them. Uninstalling the app clears them. App backup and device transfer are disabled.

Sharing
Share location and Share app open Android’s share menu. Information is sent to a destination only after you choose it. The destination app’s privacy policy applies.

Maps
U.S. Census TIGERweb provides approximate ZIP boundaries. OpenStreetMap supplies map tiles. These providers receive your IP address and requested map area. A saved location is displayed using its recorded coordinates; it is not a live tracking link.

Notifications
Firebase Cloud Messaging processes an app installation identifier, registration token and technical delivery information to deliver app announcements. The app subscribes to the countryzipcode announcement topic. Cloud Firestore provides the public announcement feed. No saved locations or GPS coordinates are uploaded to Firebase by this app. The five most recent available messages are cached on the phone. Notification permission controls system alerts; you can still view messages in the app. No advertising or Analytics SDK is included.

Offline directories
ZIP search uses the bundled example-user/zipcode-all-country data. Telephone area codes use a NANPA snapshot. These local searches do not send your query to a server.

Contact
contact@mail.example

Map data © OpenStreetMap contributors. ZIP boundaries: U.S. Census Bureau.""", 15f, muted
            )
        )
    }
}
