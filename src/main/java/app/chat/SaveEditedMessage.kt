package app.chat

import android.widget.EditText
import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.MessageEntity

// 保存编辑过的消息内容
suspend fun saveEditedMessage(entity: MessageEntity, text: EditText) {
    // Only the annotation changes (the 批注 dialog); the copy keeps every other field of the entity for the update.
    App.instance.database().messageDao()
        .update(entity.copy(annotation = text.text.toString()))
}
