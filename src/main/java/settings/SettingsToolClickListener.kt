/*
 * Routes two settings buttons by kind. Kind 0 runs the template picker as a coroutine in the
 * activity's lifecycleScope, so it is cancelled with the activity. Any other kind clears the
 * decode history, but only after showConfirmDialog is accepted.
 */
package settings

import android.view.View
import androidx.lifecycle.lifecycleScope
import app.settings.applyStyleTemplateCoroutine
import com.zenreria.zdzq.ui.settings.ClearDecodeHistoryLauncher
import com.zenreria.zdzq.ui.settings.SettingsActivity
import kotlinx.coroutines.launch

/** Settings buttons: 0 pick a style template as the default QR style, 1 clear the decode history. */
class SettingsToolClickListener(private val activity: SettingsActivity, private val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> activity.lifecycleScope.launch { activity.applyStyleTemplateCoroutine() }
            else -> activity.showConfirmDialog("清空解码历史？", ClearDecodeHistoryLauncher(activity))
        }
    }
}
