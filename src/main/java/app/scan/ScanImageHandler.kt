/*
 * Feeds decoded results to ScanActivity from two sources: a picked album image is decoded with
 * DecodeEngine and passed to handleResult tagged "album", and each camera frame's luminance plane
 * is decoded with the activity's reader. The activity's busy flag gates the camera path: frames
 * are skipped while it is set, and compareAndSet lets only one result go to the UI thread until
 * ResultActionListener clears it.
 */
package app.scan

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.camera.core.ImageAnalysis
import androidx.camera.core.ImageProxy
import androidx.activity.result.ActivityResultCallback
import app.dispatch.TaskRunnable
import com.google.zxing.BinaryBitmap
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.common.HybridBinarizer
import com.zenreria.zdzq.core.DecodeEngine
import com.zenreria.zdzq.ui.scan.ScanActivity

class ScanImageHandler(private val activity: ScanActivity) :
    ActivityResultCallback<Uri?>, ImageAnalysis.Analyzer {

    override fun onActivityResult(uri: Uri?) {
        // A null uri or an undecodable stream ends the call without a result; the stream is still
        // closed by use.
        uri ?: return
        activity.contentResolver.openInputStream(uri)?.use { input ->
            val bitmap = BitmapFactory.decodeStream(input) ?: return
            activity.handleResult(DecodeEngine.decodeBitmap(bitmap), "album")
        }
    }

    override fun analyze(proxy: ImageProxy) {
        val reader = activity.reader
        if (!activity.busy.get()) {
            try {
                // The first plane holds the luminance data that the decoder needs
                val buffer = proxy.planes[0].buffer
                val data = ByteArray(buffer.remaining())
                buffer.get(data)
                // The row stride is used as the data width so padded rows line up; the crop starts
                // at 0,0 with the frame's width and height, unmirrored.
                val source = PlanarYUVLuminanceSource(
                    data, proxy.planes[0].rowStride, proxy.height, 0, 0, proxy.width, proxy.height, false
                )
                // Resetting clears state left from earlier frames before decoding this one.
                reader.reset()
                val result = reader.decodeWithState(BinaryBitmap(HybridBinarizer(source)))
                // The flag is claimed atomically, so only one decoded frame is handed on even if
                // another decode finishes at about the same time.
                if (activity.busy.compareAndSet(false, true)) {
                    activity.runOnUiThread(
                        TaskRunnable(activity, 5, result)
                    )
                }
            } catch (ignored: Exception) {
            } catch (e: Throwable) {
                // Exceptions, such as no code found in the frame, are ignored; other throwables
                // close the frame before being rethrown.
                proxy.close()
                throw e
            }
        }
        // Each frame that reaches here is closed; CameraX sends no further frames to the analyzer
        // until the current one is closed.
        proxy.close()
    }
}
