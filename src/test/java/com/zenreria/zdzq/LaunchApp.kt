/*
 * Robolectric walkthrough of a cold start. The launcher activity is started, the privacy dialog is
 * answered from a system property, and each following activity is started from the intent its
 * predecessor fired, with a screenshot after every step. The companion's next() links the screens,
 * so the run stops early when the privacy choice closes the app. The optional tab step happens
 * only on the main screen.
 */
package com.zenreria.zdzq

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.os.Looper
import android.view.View
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.bottomnavigation.BottomNavigationView
import java.io.File
import java.time.Duration
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog

/**
 * Starts the app as the launcher does (the manifest's MAIN/LAUNCHER activity) under Robolectric, follows each
 * screen it opens and saves a PNG of it under target/screens/:
 * `mvn -B test -Dtest=LaunchApp [-Dprivacy=agree|disagree] [-Dtab=编码|encode]` (first run: the privacy choice;
 * then the bottom-nav tab to tap, by title or by id without `nav_`: chat, encode, scan, contact, mine).
 */
@RunWith(AndroidJUnit4::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
class LaunchApp {
    @Test
    fun launch() {
        val out = File("target/screens").apply { mkdirs() }
        val start = launchFromLauncher()
        shot(start, File(out, "1-start.png"))
        // Any value but "disagree", including an unset property, counts as agreeing.
        val agree = System.getProperty("privacy", "agree") != "disagree"
        // At this point the newest dialog is the privacy dialog that the start activity shows.
        ShadowDialog.getLatestDialog().findViewById<View>(if (agree) R.id.btnPrivacyAgree else R.id.btnPrivacyDisagree).performClick()
        // next returns null when the start activity finishes without starting another; the test
        // then ends here with a message instead of failing.
        val splash = next(start) ?: return println("LaunchApp: privacy declined, the app closed (finishing=${start.isFinishing})")
        shot(splash, File(out, "2-splash.png"))
        val main = next(splash)!!
        shot(main, File(out, "3-main.png"))
        val tab = System.getProperty("tab")?.takeIf { it.isNotBlank() } ?: return
        val menu = main.findViewById<BottomNavigationView>(R.id.bottomNav).menu
        val item = (0 until menu.size()).map { menu.getItem(it) }
            .first { it.title == tab || main.resources.getResourceEntryName(it.itemId) == "nav_$tab" }
        main.findViewById<View>(item.itemId).performClick()
        // The file is named from the id, not the typed value: -Dtab=编码 writes 4-main-encode.png.
        shot(main, File(out, "4-main-${main.resources.getResourceEntryName(item.itemId).removePrefix("nav_")}.png"))
    }

    companion object {
        /** Resolves the launcher intent from the package manager and starts its activity. */
        fun launchFromLauncher(): Activity {
            val ctx = ApplicationProvider.getApplicationContext<App>()
            return start(ctx.packageManager.getLaunchIntentForPackage(ctx.packageName)!!)
        }

        @Suppress("UNCHECKED_CAST")
        fun start(intent: Intent): Activity =
            Robolectric.buildActivity(Class.forName(intent.component!!.className) as Class<Activity>, intent).setup().get()

        /** Waits (up to 5 s, main looper and HTTP threads running) for [from] to start an activity and starts it. */
        fun next(from: Activity): Activity? {
            val shadow = shadowOf(from)
            val end = System.currentTimeMillis() + 5000
            // Stops at the first of three events: a started intent, the activity finishing, or the
            // deadline.
            while (shadow.peekNextStartedActivity() == null && !from.isFinishing && System.currentTimeMillis() < end) {
                // Each pass advances the paused main looper by 50 ms and sleeps briefly, so real
                // background threads can post their results.
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
                Thread.sleep(10)
            }
            // nextStartedActivity removes the intent it returns, so a second call would not see
            // it.
            return shadow.nextStartedActivity?.let { start(it) }
        }

        /** Draws the activity's window, and a showing dialog dimmed over it, into a PNG. */
        fun shot(activity: Activity, file: File) {
            shadowOf(Looper.getMainLooper()).idle()
            val root = activity.window.decorView
            val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
            val canvas = Canvas(bitmap)
            root.draw(canvas)
            ShadowDialog.getLatestDialog()?.takeIf { it.isShowing }?.window?.decorView?.let {
                // Alpha 0x99 is 153 of 255, about 60% black over the screen.
                canvas.drawColor(0x99000000.toInt())
                // Centres the dialog: the window is 720 px wide (w360dp at xhdpi), so a 600 px
                // dialog is shifted 60 px.
                canvas.translate((root.width - it.width) / 2f, (root.height - it.height) / 2f)
                it.draw(canvas)
            }
            file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
            println("LaunchApp: ${activity.javaClass.simpleName} -> $file")
        }
    }
}
