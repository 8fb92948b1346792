/*
 * Routes three settings buttons by kind. Export runs in the activity's lifecycleScope, so it stops
 * if the activity is destroyed. The password change builds its dialog here and hands the checks to
 * ChangeVaultPasswordListener. Any kind other than 0 or 1 clears all data, but only after
 * showConfirmDialog is accepted.
 */
package settings

import android.content.Context
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.settings.ChangeVaultPasswordListener
import com.zenreria.zdzq.ui.settings.ClearAllDataLauncher
import com.zenreria.zdzq.ui.settings.SettingsActivity
import com.zenreria.zdzq.ui.settings.exportCoroutine
import kotlinx.coroutines.launch

/** Settings buttons: 0 export the JSON backup, 1 change the vault password, 2 clear all data. */
class SettingsOptionClickListener(private val activity: SettingsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.lifecycleScope.launch { exportCoroutine(activity) }
            1 -> {
                // Salt and hash come from hhxs_prefs; unless both are present, the old-password
                // field is not shown.
                val prefs = activity.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE)
                val salt = prefs.getString("vault_salt", null)
                val hash = prefs.getString("vault_hash", null)
                // 129 = text + password variation, as in the vault entry dialog.
                val oldPwd = EditText(activity).apply { hint = "当前密码"; inputType = 129 }
                val newPwd = EditText(activity).apply { hint = "新密码"; inputType = 129 }
                val confirm = EditText(activity).apply { hint = "确认新密码"; inputType = 129 }
                val box = LinearLayout(activity).apply {
                    orientation = LinearLayout.VERTICAL
                    setPadding(40, 20, 40, 20)
                    // With no password stored yet there is nothing to confirm.
                    if (salt != null && hash != null) addView(oldPwd)
                    addView(newPwd)
                    addView(confirm)
                }
                AlertDialog.Builder(activity).setTitle("修改保险箱密码").setView(box)
                    .setPositiveButton("确定", ChangeVaultPasswordListener(newPwd, confirm, salt, hash, oldPwd, activity))
                    .setNegativeButton("取消", null).show()
            }
            else -> activity.showConfirmDialog("清空全部数据？", ClearAllDataLauncher(activity))
        }
    }
}
