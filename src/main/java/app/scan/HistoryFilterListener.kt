/*
 * Maps the picked row of the history filter dialog onto HistoryActivity's three filter fields and
 * reloads the list after every pick. Each row sets one field and keeps the others, so picks add
 * up: row 1 then row 4 gives encrypted entries from the last 7 days. Rows 0 and 9, and any other
 * index, reset all three.
 */
package app.scan

import android.content.DialogInterface
import com.zenreria.zdzq.ui.tools.HistoryActivity

/**
 * The history filter dialog (kind 2). Rows: 0 全部, 1 仅加密, 2 仅非加密, 3 近 24 小时, 4 近 7 天, 5 近 30 天,
 * 6 类型：文本, 7 类型：加密, 8 类型：名片/笔记, 9 清除筛选.
 */
class HistoryFilterListener(private val kind: Int, private val activity: HistoryActivity) : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        when (which) {
            1 -> activity.encryptedFilter = true
            2 -> activity.encryptedFilter = false
            3 -> activity.daysFilter = 1
            4 -> activity.daysFilter = 7
            5 -> activity.daysFilter = 30
            6 -> activity.msgTypeFilter = "text"
            7 -> activity.msgTypeFilter = "encrypted"
            8 -> activity.msgTypeFilter = "card"
            else -> {
                activity.encryptedFilter = null
                activity.daysFilter = 0
                activity.msgTypeFilter = null
            }
        }
        activity.refreshList()
    }
}
