/*
 * Shared helpers for the Robolectric tests: looper idling, polling with a deadline, picking
 * started activities, clearing FileProvider's cache, and decoding a generated QR page back to
 * text. Database and file work runs on real threads while the main looper moves only when idled,
 * so waitUntil polls both, and started builds on it.
 */
package com.zenreria.zdzq

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.os.Looper
import androidx.core.content.FileProvider
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.RGBLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.google.zxing.qrcode.QRCodeReader
import com.zenreria.zdzq.core.DecodeEngine
import com.zenreria.zdzq.core.DecodeResult
import org.junit.Assert.assertTrue
import org.robolectric.Shadows.shadowOf

/**
 * FileProvider keeps each authority's roots in a static map, but every Robolectric test gets a new data folder:
 * forget the roots before a test that shares files, so they are read again from this test's folders.
 */
fun forgetFileProviderRoots() {
    // Reads the private static sCache field by reflection, so this depends on that field name
    // inside FileProvider.
    val cache = FileProvider::class.java.getDeclaredField("sCache").apply { isAccessible = true }.get(null) as HashMap<*, *>
    synchronized(cache) { cache.clear() }
}

/** Runs what is due on the (paused) main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper until [cond] holds (work on Dispatchers.IO runs on real threads); fails after 5 s. */
fun waitUntil(cond: () -> Boolean) {
    val end = System.currentTimeMillis() + 5000
    while (true) {
        idle()
        // The condition is checked right after idling and before the deadline assert, so a
        // condition met at the last moment still passes.
        if (cond()) return
        assertTrue("timed out", System.currentTimeMillis() < end)
        Thread.sleep(10)
    }
}

/** Pops started activities until one of [cls] appears (others, e.g. pickers, are dropped). */
fun started(act: Activity, cls: Class<*>): Intent {
    var found: Intent? = null
    waitUntil {
        // The sequence ends at the first null. Every intent popped before the match is discarded,
        // and the match itself is consumed.
        found = generateSequence { shadowOf(act).nextStartedActivity }.firstOrNull { it.component?.className == cls.name }
        found != null
    }
    return found!!
}

/** Reads a QR page the way a scanner does (a clean, upright image) and decodes the text with the app's engine. */
fun readQr(b: Bitmap, password: String? = null): DecodeResult {
    val px = IntArray(b.width * b.height).also { b.getPixels(it, 0, b.width, 0, 0, b.width, b.height) }
    val bits = BinaryBitmap(HybridBinarizer(RGBLuminanceSource(b.width, b.height, px)))
    // PURE_BARCODE tells the reader the image holds only the code; if no code is found,
    // QRCodeReader throws instead of returning.
    return DecodeEngine.decodeRawText(QRCodeReader().decode(bits, mapOf(DecodeHintType.PURE_BARCODE to true)).text, password)
}
