/*
 * Handles confirmation of the change-vault-password dialog. It requires a non-empty new password
 * typed the same twice. It checks the current password only when a salt and hash are stored, then
 * saves a freshly salted hash. Every outcome, error or success, becomes one toast.
 */
package app.settings

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import app.util.ToastUtil
import com.zenreria.zdzq.core.CryptoEngine
import com.zenreria.zdzq.ui.settings.SettingsActivity

internal class ChangeVaultPasswordListener(
  private val newPasswordInput: EditText, private val confirmInput: EditText, private val storedSalt: String?, private val storedHash: String?, private val oldPasswordInput: EditText, private val settingsActivity: SettingsActivity
) : DialogInterface.OnClickListener {
  override fun onClick(
    dialog: DialogInterface, which: Int
  ) {
    val newPwd = newPasswordInput.text.toString()
    val message = if (newPwd.isEmpty()) {
      "新密码不能为空"
    }

    else if (newPwd != confirmInput.text.toString()) {
      "两次新密码不一致"
    }

    else {
      val salt = storedSalt
      val hash = storedHash
      // With no stored salt or hash, the old-password field is ignored and any new password is
      // accepted.
      if (salt != null && hash != null && !CryptoEngine.verifyPassword(oldPasswordInput.text.toString(), salt, hash)) {
        "当前密码错误"
      }

      else {
        val (newSalt, newHash) = CryptoEngine.hashPassword(newPwd)
        // VaultSetupClickListener writes these same two keys, and apply() saves them
        // asynchronously.
        settingsActivity.getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE).edit().putString("vault_salt", newSalt).putString("vault_hash", newHash).apply()
        "保险箱密码已更新"
      }
    }
    ToastUtil.show(message)
  }
}
