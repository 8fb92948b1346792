/*
 * Deletes contacts by the given ids, then toasts the number of ids passed.
 */
package app.contact.ui

import app.util.ToastUtil
import com.zenreria.zdzq.App

class DeleteContactsAction(private val ids: List<Long>) {

    suspend fun execute() {
        App.getInstance().database().contactDao().deleteByIds(ids)
        ToastUtil.show("已删除 ${ids.size} 人")
    }
}
