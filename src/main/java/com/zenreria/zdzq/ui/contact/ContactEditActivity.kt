/*
 * Edits a contact record. onCreate reads the "id" extra; a positive id loads the row through the
 * contact DAO in a coroutine and fills the form, avatar and bubble-color button, while any other
 * id shows a placeholder letter. The state fields are public JVM fields, and each click listener
 * is given this activity plus a 0 or 1 flag. A picked image is copied off the main thread before
 * avatarPath and the preview change.
 */
package com.zenreria.zdzq.ui.contact

import android.graphics.BitmapFactory
import android.net.Uri
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.lifecycleScope
import app.contact.ui.ContactEditActionListener
import app.contact.ui.ContactEditPhotoListener
import base.BaseActivity
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.button.MaterialButton
import androidx.activity.result.contract.ActivityResultContracts
import app.backup.ImageFiles
import java.io.File
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import ui.clicks.MultiActionClickListener
import app.util.ToastUtil

class ContactEditActivity : BaseActivity() {

    companion object {
        const val FLAG_NONE = 0
        const val INIT_FLAG = FLAG_NONE
    }

    @JvmField var entityId = 0L
    @JvmField var avatarPath = ""
    /**
     * ARGB value with full alpha, written as a Long because it exceeds Int.MAX_VALUE; toInt keeps
     * the bit pattern as a negative Int.
     */
    @JvmField var bubbleColor = 0xFFC62828.toInt()
    @JvmField var source = "manual"

    /**
     * Registered in a field initializer because result launchers must be registered before the
     * activity reaches STARTED; a null uri, as on cancel, is ignored.
     */
    @JvmField val avatarPicker = registerForActivityResult(
        ActivityResultContracts.GetContent()
    ) { uri ->
        if (uri != null) lifecycleScope.launch { pickAvatarTask(uri) }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_contact_edit)
        // A missing extra yields 0, which selects the new-contact branch below.
        entityId = intent.getLongExtra("id", 0)

        findViewById<TextView>(R.id.btnBack).setOnClickListener(ContactEditActionListener(this, FLAG_NONE))
        findViewById<MaterialButton>(R.id.btnPickAvatar).setOnClickListener(ContactEditPhotoListener(this, FLAG_NONE))
        findViewById<MaterialButton>(R.id.btnBubbleColor).setOnClickListener(MultiActionClickListener(3, this))

        if (entityId > 0) {
            lifecycleScope.launch {
                val e = com.zenreria.zdzq.App.appComponent.database().contactDao()
                    .getContactById(entityId)
                // If no row matches, the form stays empty and the avatar letter is left unset.
                e?.let {
                    avatarPath = it.avatarPath
                    bubbleColor = it.bubbleColor
                    source = it.source
                    findViewById<EditText>(R.id.etNickname).setText(it.nickname)
                    findViewById<EditText>(R.id.etRemark).setText(it.remark)
                    findViewById<EditText>(R.id.etTags).setText(it.tags)
                    findViewById<EditText>(R.id.etPhone).setText(it.phone)
                    findViewById<EditText>(R.id.etEmail).setText(it.email)
                    findViewById<EditText>(R.id.etGroup).setText(it.groupName)

                    // Uses the first character, e.g. "Anna" gives "A"; an empty or blank first
                    // character falls back to "?".
                    val letter = it.nickname.take(1).ifBlank { "?" }
                    findViewById<TextView>(R.id.tvAvatarLetter).text = letter
                    // Only an existing file is decoded; otherwise the image view keeps its layout
                    // visibility.
                    if (it.avatarPath.isNotBlank() && File(it.avatarPath).exists()) {
                        findViewById<ImageView>(R.id.ivAvatar).apply {
                            visibility = View.VISIBLE
                            setImageBitmap(BitmapFactory.decodeFile(it.avatarPath))
                        }
                    }
                    findViewById<MaterialButton>(R.id.btnBubbleColor).setTextColor(bubbleColor)
                }
            }
        } else {
            findViewById<TextView>(R.id.tvAvatarLetter).text = "?"
            findViewById<MaterialButton>(R.id.btnBubbleColor).setTextColor(bubbleColor)
        }

        findViewById<MaterialButton>(R.id.btnSave).setOnClickListener(ContactEditActionListener(this, 1))
        findViewById<MaterialButton>(R.id.btnQr).setOnClickListener(ContactEditPhotoListener(this, 1))

    }

    /** 选头像：copy → 写回 avatarPath → 主线程 UI 更新。 */
    private suspend fun pickAvatarTask(uri: Uri) {
        // The copy runs on the IO dispatcher; the result is a saved path, or null on failure.
        val saved = withContext(Dispatchers.IO) {
            ImageFiles.saveUriToFile(this@ContactEditActivity, uri, "avatars")
        }
        if (saved == null) {
            ToastUtil.show("头像保存失败")
            return
        }
        // avatarPath changes only after a successful copy, so a failed pick keeps the previous
        // avatar.
        avatarPath = saved
        findViewById<ImageView>(R.id.ivAvatar).apply {
            visibility = View.VISIBLE
            setImageBitmap(BitmapFactory.decodeFile(saved))
        }
    }

}
