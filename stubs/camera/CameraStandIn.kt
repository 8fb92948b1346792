/*
 * STAND-IN for the camera device (not CameraX, not app code). Where no camera exists (Robolectric, a
 * device without one), the scan screen hands its own ImageAnalysis.Analyzer here, and this feeds it
 * YUV_420_888 frames (one Y plane, rowStride = width, pixelStride 1) every FRAME_MS while the screen
 * is resumed. The picture is the PNG named by the system property `hhxs.camera.image`, read afresh
 * for each frame; with none set the frames are blank.
 */
package camera

import android.graphics.BitmapFactory
import android.graphics.Color
import android.graphics.ImageFormat
import android.graphics.Rect
import android.media.Image
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageInfo
import androidx.camera.core.ImageProxy
import androidx.camera.core.impl.TagBundle
import androidx.camera.core.impl.utils.ExifData
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import java.nio.ByteBuffer

object CameraStandIn {
    const val FRAME_MS = 300L

    @JvmStatic
    fun feed(owner: LifecycleOwner, analyzer: ImageAnalysis.Analyzer) {
        val handler = Handler(Looper.getMainLooper())
        handler.postDelayed(object : Runnable {
            override fun run() {
                val state = owner.lifecycle.currentState
                if (state == Lifecycle.State.DESTROYED) return
                if (state.isAtLeast(Lifecycle.State.RESUMED)) analyzer.analyze(frame())
                handler.postDelayed(this, FRAME_MS)
            }
        }, FRAME_MS)
    }

    private fun frame(): ImageProxy {
        val bmp = System.getProperty("hhxs.camera.image")?.let { BitmapFactory.decodeFile(it) }
        val w = bmp?.width ?: 640
        val h = bmp?.height ?: 480
        val y = ByteArray(w * h) { 0x80.toByte() }
        if (bmp != null) {
            val px = IntArray(w * h)
            bmp.getPixels(px, 0, w, 0, 0, w, h)
            for (i in px.indices) {
                y[i] = ((Color.red(px[i]) * 299 + Color.green(px[i]) * 587 + Color.blue(px[i]) * 114) / 1000).toByte()
            }
        }
        return Frame(w, h, y)
    }

    private class Frame(private val w: Int, private val h: Int, y: ByteArray) : ImageProxy {
        private val plane = object : ImageProxy.PlaneProxy {
            private val buffer = ByteBuffer.wrap(y)
            override fun getRowStride() = w
            override fun getPixelStride() = 1
            override fun getBuffer(): ByteBuffer = buffer
        }
        private val info = object : ImageInfo {
            private val timestamp = SystemClock.elapsedRealtimeNanos()
            override fun getTagBundle(): TagBundle = TagBundle.emptyBundle()
            override fun getTimestamp() = timestamp
            override fun getRotationDegrees() = 0
            override fun populateExifData(exifBuilder: ExifData.Builder) {}
        }
        private var crop = Rect(0, 0, w, h)

        /**
         * Closing does nothing here, unlike CameraX, where close releases the image back to the
         * camera; frames keep coming whether or not the analyzer closes them.
         */
        override fun close() {}
        override fun getCropRect(): Rect = crop
        override fun setCropRect(rect: Rect?) { crop = rect ?: Rect(0, 0, w, h) }
        override fun getFormat() = ImageFormat.YUV_420_888
        override fun getWidth() = w
        override fun getHeight() = h
        override fun getPlanes(): Array<ImageProxy.PlaneProxy> = arrayOf(plane)
        override fun getImageInfo(): ImageInfo = info
        /**
         * Always null in this stub, unlike CameraX, where the proxy wraps a real
         * android.media.Image.
         */
        override fun getImage(): Image? = null
    }
}
