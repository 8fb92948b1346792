/*
 * Reads the picked document as text and, unless it is blank, imports it on the IO dispatcher
 * before showing a success toast.
 */
package com.zenreria.zdzq.ui.settings

import android.content.Context
import android.net.Uri
import app.backup.GsonHolder
import app.backup.importJson
import app.util.ToastUtil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

internal suspend fun importCoroutine(context: Context, it:Uri){
    // A null stream becomes an empty string, so nothing is imported.
    val txt = context.contentResolver.openInputStream(it)?.bufferedReader()?.use { reader -> reader.readText() }.orEmpty()
    if (txt.isNotBlank()){
        GsonHolder.GSON // 应用内预热
        withContext(Dispatchers.IO){ importJson(context, txt) }
        ToastUtil.show( "导入成功")
    }
}
