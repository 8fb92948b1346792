/*
 * Builds a contact card from the form fields and a shrunken avatar, splits it into payload pages,
 * renders each page as a QR code, and opens the preview screen.
 */
package app.contact.ui

import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.util.Base64
import android.widget.EditText
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.zenreria.zdzq.core.ContactCard
import com.zenreria.zdzq.core.PayloadCodec
import com.zenreria.zdzq.core.QrEngine
import com.zenreria.zdzq.ui.contact.ContactEditActivity
import com.zenreria.zdzq.ui.encode.QrPreviewActivity
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import java.io.ByteArrayOutputStream
import java.io.File

suspend fun ContactEditActivity.genCardQr() {
    val b64 = withContext(Dispatchers.IO) {
        // A blank path, a missing file or an image that fails to decode gives an empty string, so
        // the card carries no avatar.
        if (avatarPath.isBlank() || !File(avatarPath).exists()) return@withContext ""
        val bytes = File(avatarPath).readBytes()
        val src = BitmapFactory.decodeByteArray(bytes, 0, bytes.size) ?: return@withContext ""
        val scaled = java.io.ByteArrayOutputStream()
        val max = 160
        // Shrink the avatar so its longer side is at most 160 px
        val tgt = if (maxOf(src.width, src.height) > max) {
            // For example, a 640×480 image gives s = 0.25, so the result is 160×120; coerceAtLeast
            // keeps a very thin side from rounding down to zero.
            val s = max / maxOf(src.width, src.height).toFloat()
            Bitmap.createScaledBitmap(
                src,
                (src.width * s).toInt().coerceAtLeast(1),
                (src.height * s).toInt().coerceAtLeast(1), true
            )
        } else src
        // JPEG at quality 55 keeps the Base64 text of the avatar short.
        tgt.compress(Bitmap.CompressFormat.JPEG, 55, scaled)
        Base64.encodeToString(scaled.toByteArray(), Base64.NO_WRAP)
    }
    val card = ContactCard(
        name = findViewById<EditText>(R.id.etNickname).text.toString(),
        remark = findViewById<EditText>(R.id.etRemark).text.toString(),
        phone = findViewById<EditText>(R.id.etPhone).text.toString(),
        email = findViewById<EditText>(R.id.etEmail).text.toString(),
        avatarBase64 = b64,
    )
    val pages = PayloadCodec.encodeContact(card)
    // The pages reach the preview through a static field, not the Intent, so the field is set
    // before the activity starts.
    QrPreviewActivity.sPages = pages.map { QrEngine.encode(PayloadCodec.toBase64Carrier(it)) }
    startActivity(
        Intent(
            this@genCardQr,
            QrPreviewActivity::class.java
        ).putExtra("hint", "电子名片二维码")
    )
}
