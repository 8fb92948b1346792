/*
 * Handles clicks from several different dialogs in one listener. The action number given at
 * construction picks the branch, and that branch casts owner and extra to the types it needs, so a
 * caller must pair each action with matching objects or the cast throws ClassCastException. The
 * which argument is the tapped list index for actions 1, 2 and 4 and for the text-tool branch, and
 * actions 0 and 3 ignore it. Database work in actions 0 and 3 is launched in the fragment's
 * lifecycleScope, so it is cancelled when that fragment's lifecycle is destroyed.
 */
package app.chat

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import com.crubbiffo.odrfcqzle.nwvmnjfv.R
import com.google.android.material.button.MaterialButton
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.MessageEntity
import com.zenreria.zdzq.data.entity.StyleTemplateEntity
import com.zenreria.zdzq.ui.contact.ContactEditActivity
import com.zenreria.zdzq.ui.settings.SettingsActivity
import com.zenreria.zdzq.ui.settings.SettingsFragment
import com.zenreria.zdzq.ui.tools.ToolsActivity
import app.contact.ui.ContactFragment
import app.contact.ui.MoveGroupClickListener
import app.backup.AppPrefs as QrStylePrefs
import app.util.ToastUtil
import app.settings.moveMessageCoroutine
import kotlinx.coroutines.launch
import java.util.zip.Deflater

 /** 操作对话框点击监听器按动作分发。 */
class ActionDialogClickListener(
    private val owner: Any,
    private val action: Int,
    private val extra: Any,
) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        // Any action outside 0–4 falls into the text-tool branch at the end, so an unknown action
        // is treated as that one.
        when (action) {
            0 -> {
                val edit = owner as EditText
                val fragment = extra as ChatListFragment
                val keyword = edit.text.toString().trim()
                // After trimming, a blank keyword is empty, so the dialog closes without running a
                // search or showing results.
                if (keyword.isNotEmpty()) {
                    fragment.lifecycleScope.launch {
                        val msgs = App.instance.database().messageDao().searchMessages(keyword)
                        fragment.showSearchResults(keyword, msgs)
                    }
                }
            }
            // 选择气泡颜色
            1 -> {
                val activity = owner as ContactEditActivity
                val colors = extra as List<Pair<*, *>>
                // The color is the second element of the tapped Pair, read as any Number and
                // narrowed with toInt(). The same int then becomes the button's text color, so the
                // choice shows at once.
                activity.bubbleColor = (colors[which].second as Number).toInt()
                activity.findViewById<MaterialButton>(R.id.btnBubbleColor).setTextColor(activity.bubbleColor)
            }
            2 -> {
                val fragment = owner as ContactFragment
                // This opens a second dialog for reordering the tapped group.
                // MoveGroupClickListener gets the index and the whole list, so the list must be in
                // the same order as the items the first dialog showed.
                val groups = extra as List<CharSequence>
                val name = groups[which]
                AlertDialog.Builder(fragment.requireContext()).setTitle(name).setItems(
                    arrayOf("上移", "下移", "置顶", "置底"),
                    MoveGroupClickListener(which, groups, fragment),
                ).setNegativeButton("完成", null).show()
            }
            // This branch is reached from the 移出保险箱 button that DialogChoiceListener action 3
            // builds. That button passes the SettingsFragment as owner and the message as extra.
            3 -> {
                val fragment = owner as SettingsFragment
                val msg = extra as MessageEntity
                fragment.lifecycleScope.launch {
                    moveMessageCoroutine(msg)
                }
            }
            // 将所选模板设为默认二维码样式
            4 -> {
                val templates = owner as List<StyleTemplateEntity>
                val activity = extra as SettingsActivity
                val template = templates[which]
                // Every style field of the template is written to preferences here. Choosing a
                // template therefore replaces the colors, gradient, size, margin and
                // error-correction level together.
                QrStylePrefs.setColors(activity, template.fgColor, template.bgColor, template.eyeColor, template.useGradient, template.gradientEnd)
                QrStylePrefs.setQrSize(activity, template.size)
                QrStylePrefs.setQrMargin(activity, template.margin)
                val ecLevel = template.ecLevel
                // A blank stored level falls back to "M", so the saved level is never empty.
                QrStylePrefs.setEcLevel(activity, if (ecLevel.isBlank()) "M" else ecLevel)
                ToastUtil.show("已应用「${template.name}」为默认二维码样式")
            }
            else -> {
                val edit = owner as EditText
                val ctx = extra as ToolsActivity
                val content = edit.text.toString()
                // Here which is the index of the chosen text tool. Any index above 3 returns
                // early, and no toast is shown.
                val msg = when (which) {
                    // For example, "ab\ncd" gives 5 characters and 2 lines. lines() also counts a
                    // trailing empty line, so "ab\n" reports 2 lines.
                    0 -> "字数 ${content.length}，行数 ${content.lines().size}"
                    1 -> {
                        (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            .setPrimaryClip(ClipData.newPlainText("t", content.uppercase()))
                        "大写结果已复制"
                    }
                    2 -> {
                        (ctx.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager)
                            .setPrimaryClip(ClipData.newPlainText("t", content.lowercase()))
                        "小写结果已复制"
                    }
                    3 -> {
                        // The byte count is of the UTF-8 encoding, so each CJK character adds 3
                        // bytes rather than 1.
                        val raw = content.encodeToByteArray()
                        val out = ByteArray(raw.size + 64)
                        val deflater = Deflater().apply { setInput(raw); finish() }
                        // A single deflate call writes into a buffer of raw.size + 64 bytes, and n
                        // is the number of bytes it wrote. The compressed bytes are then
                        // discarded, and only the sizes are shown.
                        val n = deflater.deflate(out)
                        // end() releases the Deflater's native resources once the count has been
                        // read.
                        deflater.end()
                        "原始 ${raw.size}B → 压缩 ${n} B"
                    }
                    else -> return
                }
                ToastUtil.show(msg)
            }
        }
    }
}
