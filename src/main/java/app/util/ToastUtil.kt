/*
 * Posts every toast to the main looper with the application context, so callers on any thread,
 * coroutines included, can call show without a view or activity.
 */
package app.util

import android.os.Handler
import android.os.Looper
import android.widget.Toast
import com.zenreria.zdzq.App

/** Shows a short toast from any thread, through the application context. */
object ToastUtil {
    private val main = Handler(Looper.getMainLooper())

    @JvmStatic
    fun show(msg: CharSequence) {
        main.post { Toast.makeText(App.instance, msg, Toast.LENGTH_SHORT).show() }
    }
}
