package app.chat

import com.zenreria.zdzq.App
import com.zenreria.zdzq.data.entity.MessageEntity
import app.util.ToastUtil
import kotlinx.coroutines.CoroutineScope

/**
 * Only inVault changes. Every other field is written back as message held it.
 */
class MoveToVaultTask(
    private val message: MessageEntity,
) : suspend (CoroutineScope) -> Unit {
    override suspend fun invoke(scope: CoroutineScope) = invoke()

    suspend operator fun invoke() {
        App.get().database().messageDao().update(message.copy(inVault = true))
        ToastUtil.show("已移入保险箱")
    }
}
