/*
 * Handles confirmation of the vault password prompt and rejects an empty entry. When a salt and
 * hash are stored, the entry must match them. With none stored, the entry is hashed and saved as
 * the vault password. It then offers vault notes or vault messages through ItemChoiceListener with
 * code 1.
 */
package app.settings

import android.content.Context
import android.content.DialogInterface
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import app.scan.ItemChoiceListener
import app.util.ToastUtil
import com.zenreria.zdzq.core.CryptoEngine
import com.zenreria.zdzq.ui.settings.SettingsFragment

internal class VaultSetupClickListener(
  private val input: EditText, private val storedSalt: String?, private val storedHash: String?, private val owner: SettingsFragment
) : DialogInterface.OnClickListener {
  override fun onClick(
    dialog: DialogInterface, which: Int
  ) {
    val pwd = input.text.toString()
    if (pwd.isEmpty()) {
      ToastUtil.show("请输入密码")
      return
    }

    val salt = storedSalt
    val hash = storedHash
    // If only one of salt and hash is stored, this check is skipped and a new password overwrites
    // both.
    if (salt != null && hash != null) {
      if (!CryptoEngine.verifyPassword(pwd, salt, hash)) {
        ToastUtil.show("密码错误")
        return
      }
    }

    else {
      // No vault password stored yet: the entered one becomes the vault password.
      val (newSalt, newHash) = CryptoEngine.hashPassword(pwd)
      owner.requireContext().getSharedPreferences("hhxs_prefs", Context.MODE_PRIVATE).edit().putString("vault_salt", newSalt).putString("vault_hash", newHash).apply()
    }

    // Reached after a correct password and also right after first setup.
    AlertDialog.Builder(owner.requireContext()).apply {
      setTitle("私密保险箱")
      setItems(arrayOf("保险箱笔记", "保险箱消息"), ItemChoiceListener(1, owner))
    }.show()
  }
}
