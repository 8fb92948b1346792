/*
 * Checks the launch chain from the launcher: the privacy dialog on first run, the splash screen's
 * queries against a local HTTP server, and the main screen's bottom navigation in single- and
 * two-pane layouts. LaunchApp.launchFromLauncher gives the first activity, and each LaunchApp.next
 * call takes one activity and returns the following one. Consent is kept in the "LuckyPrivacy" and
 * "hhxs_prefs" preference files, and tests that skip the dialog set first to false before
 * launching.
 */
package com.zenreria.zdzq.ui.main

import android.content.Context
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import app.chat.ChatListFragment
import app.encode.EncodeHubFragment
import app.scan.ScanHubFragment
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.sun.net.httpserver.HttpServer
import com.zenreria.zdzq.LaunchApp
import com.zenreria.zdzq.ui.scan.ScanActivity
import java.net.InetSocketAddress
import java.util.Collections
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class StartChainTest {
    private val ctx = ApplicationProvider.getApplicationContext<Context>()

    /**
     * Mode 0 is MODE_PRIVATE.
     */
    private fun prefs(name: String) = ctx.getSharedPreferences(name, 0)

    /** From the launcher with consent already given: start → splash → main. */
    private fun launchToMain(): MainActivity {
        // With first set to false, the start screen skips the consent dialog.
        prefs("LuckyPrivacy").edit().putBoolean("first", false).commit()
        // Two steps: start to splash, then splash to main.
        return LaunchApp.next(LaunchApp.next(LaunchApp.launchFromLauncher())!!) as MainActivity
    }

    private fun MainActivity.tap(id: Int) {
        findViewById<View>(id).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /**
     * Pages held hidden in the container are still in fragments, so only the visible ones count as
     * shown.
     */
    private fun MainActivity.shown(container: Int): List<Fragment> =
        supportFragmentManager.fragments.filter { it.id == container && it.isVisible }

    @Test
    fun firstRunAgreeSavesConsentAndLaterStartsSkipTheDialog() {
        val start = LaunchApp.launchFromLauncher()
        assertTrue(start is StartActivity)
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPrivacyAgree).performClick()
        // Agreeing writes to both preference files.
        assertFalse(prefs("LuckyPrivacy").getBoolean("first", true))
        assertTrue(prefs("hhxs_prefs").getBoolean("privacy_ok", false))
        assertEquals(SplashActivity::class.java.name, shadowOf(start).nextStartedActivity.component!!.className)
        assertTrue(start.isFinishing)

        // Cleared so that the first launch's dialog cannot be taken for a new one.
        ShadowDialog.reset()
        val again = LaunchApp.launchFromLauncher()
        assertNull(ShadowDialog.getLatestDialog())
        // The second launch goes straight to the splash screen without a dialog.
        assertEquals(SplashActivity::class.java.name, shadowOf(again).nextStartedActivity.component!!.className)
    }

    @Test
    fun firstRunDisagreeClosesTheApp() {
        val start = LaunchApp.launchFromLauncher()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.btnPrivacyDisagree).performClick()
        assertTrue(start.isFinishing)
        assertNull(shadowOf(start).nextStartedActivity)
        // Disagreeing starts nothing and leaves first at true, so the dialog appears again on the
        // next launch.
        assertTrue(prefs("LuckyPrivacy").getBoolean("first", true))
    }

    @Test
    fun splashRetriesItsQueriesThenOpensMain() {
        // A config server that answers every request with an error: the splash retries, never reads VIP, goes on.
        val asked = Collections.synchronizedList(mutableListOf<String>())
        // Port 0 lets the system pick a free port, and the real port is read back below.
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Every request gets 503 with no body (-1). The list is synchronized because the handler
        // runs on the server's threads.
        server.createContext("/") { ex -> asked += ex.requestURI.path; ex.sendResponseHeaders(503, -1); ex.close() }
        server.start()
        // Points the API base at this server, and the finally block clears it again so later tests
        // do not see it.
        System.setProperty("hhxs.api.base", "http://127.0.0.1:${server.address.port}/")
        try {
            prefs("LuckyPrivacy").edit().putBoolean("first", false).commit()
            val splash = LaunchApp.next(LaunchApp.launchFromLauncher())!!
            val main = LaunchApp.next(splash)
            assertTrue(main is MainActivity)
            assertTrue(splash.isFinishing)
            assertTrue(prefs("hhxs_prefs").getBoolean("guide_ok", false))
            // Expected: three config queries, then one close-switch query, in that order, and
            // nothing else.
            assertEquals(List(3) { "/api/queryConfigByKey" } + "/api/vip/queryCloseSwitch", asked)
        } finally {
            System.clearProperty("hhxs.api.base")
            server.stop(0)
        }
    }

    @Test
    fun singlePaneNavShowsOnlyTheTappedPage() {
        val main = launchToMain()
        val nav = main.findViewById<BottomNavigationView>(R.id.bottomNav)
        // All five pages are added to the one container up front.
        assertEquals(5, main.supportFragmentManager.fragments.count { it.id == R.id.fragmentContainer })
        assertTrue(main.shown(R.id.fragmentContainer).single() is ChatListFragment)
        // The loop ends on chat, so the last tap switches back to the first page.
        for ((id, page) in listOf(R.id.nav_encode to "encode", R.id.nav_scan to "scan", R.id.nav_contact to "contact",
                R.id.nav_mine to "mine", R.id.nav_chat to "chat")) {
            main.tap(id)
            assertEquals(page, main.shown(R.id.fragmentContainer).single().tag)
            assertEquals(id, nav.selectedItemId)
        }

        // Recreated (e.g. after a rotation), it holds each page once and the nav still shows one page.
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().recreate().get()
        assertEquals(5, again.supportFragmentManager.fragments.count { it.id == R.id.fragmentContainer })
        again.tap(R.id.nav_contact)
        assertEquals("contact", again.shown(R.id.fragmentContainer).single().tag)
    }

    @Test
    @Config(qualifiers = "w900dp-h600dp")
    fun twoPaneKeepsTheChatListAndSwitchesTheSidePaneInTraditionalChinese() {
        // Set before launch, so the navigation titles come out in Traditional Chinese.
        prefs("hhxs_prefs").edit().putBoolean("zh_hant", true).commit()
        val main = launchToMain()
        val menu = main.findViewById<BottomNavigationView>(R.id.bottomNav).menu
        assertEquals(listOf("會話", "編碼", "掃碼", "好友", "我的"), (0 until menu.size()).map { menu.getItem(it).title.toString() })
        // The side pane starts on the encode hub, and the nav taps switch only that pane.
        assertTrue(main.shown(R.id.fragmentContainerSecondary).single() is EncodeHubFragment)
        main.tap(R.id.nav_scan)
        assertTrue(main.shown(R.id.fragmentContainerSecondary).single() is ScanHubFragment)
        main.tap(R.id.nav_encode)
        assertTrue(main.shown(R.id.fragmentContainerSecondary).single() is EncodeHubFragment)
        assertTrue(main.shown(R.id.fragmentContainer).single() is ChatListFragment)
    }

    @Test
    fun albumBehindTheVideoAdOpensOnceTheAdCloses() {
        val main = launchToMain()
        main.tap(R.id.nav_scan)
        main.findViewById<View>(R.id.btnOpenAlbum).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        val opened = shadowOf(main).nextStartedActivity
        assertEquals(ScanActivity::class.java.name, opened.component!!.className)
        // After idling, ScanActivity is started with album set to true.
        assertTrue(opened.getBooleanExtra("album", false))
    }
}
