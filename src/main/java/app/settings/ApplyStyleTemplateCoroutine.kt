/*
 * Reads the style templates once and either reports that none exist or lists them by name, marking
 * built-in ones. The tapped choice goes to ActionDialogClickListener with the list and code 4.
 */
package app.settings

import androidx.appcompat.app.AlertDialog
import app.chat.ActionDialogClickListener
import app.util.ToastUtil
import com.zenreria.zdzq.App
import com.zenreria.zdzq.ui.settings.SettingsActivity
import kotlinx.coroutines.flow.first

internal suspend fun SettingsActivity.applyStyleTemplateCoroutine(
  
) {
  // first() takes one snapshot of the flow, so the dialog never refreshes.
  val list = App.instance().db().styleTemplateDao().observeStyleTemplates().first()
  if (list.isEmpty()) {
    ToastUtil.show("暂无样式模板，请先到样式工坊保存")
    return
  }

  AlertDialog.Builder(this).apply {
    setTitle("选择并设为默认样式")
    val names = list.map { "${it.name}${if (it.builtin) " · 内置" else ""}" }
    setItems(names.toTypedArray(), ActionDialogClickListener(list, 4, this@applyStyleTemplateCoroutine))
    setNegativeButton("取消", null)
  }.show()
}
