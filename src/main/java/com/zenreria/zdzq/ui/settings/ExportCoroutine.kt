/*
 * Exports a JSON backup on the IO dispatcher and then shows the user where the file was written.
 */
package com.zenreria.zdzq.ui.settings

import androidx.appcompat.app.AlertDialog
import app.backup.exportJson
import app.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun exportCoroutine(
    activity: SettingsActivity,
) {
    // If this call throws, neither notice below is shown.
    val f = withContext(Dispatchers.IO) { exportJson(activity)  }
    ToastUtil.show( "已导出")
    AlertDialog.Builder(activity).setTitle("备份完成").setMessage(f.absolutePath).setPositiveButton("好", null).show()
}
