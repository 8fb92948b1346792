/*
 * Runs one of several unrelated actions on the calling thread, chosen by the kind fixed at
 * construction. Target and argument are cast to whatever that branch expects, so a mismatched pair
 * fails with ClassCastException. Any kind other than 1–4 falls into the scan-result branch.
 */
package app.dispatch

import android.content.Context
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.view.View

import androidx.profileinstaller.ProfileInstaller
import androidx.profileinstaller.ProfileInstallerInitializer

import com.google.zxing.Result
import com.zenreria.zdzq.ad.AdFragment
import com.zenreria.zdzq.core.DecodeEngine
import com.zenreria.zdzq.ui.scan.ScanActivity

import java.util.Random

/**
 * 按 kind 执行对应的任务
 */
class TaskRunnable(
    private val target: Any,
    private val kind: Int,
    private val argument: Any,
) : Runnable {

    override fun run() {
        when (kind) {
            1 -> {
                val self = target as ProfileInstallerInitializer
                val context = argument as Context
                // From API 28, createAsync makes a Handler whose messages are asynchronous; older
                // versions use a plain main-looper Handler.
                val handler = if (Build.VERSION.SDK_INT >= 28) {
                    Handler.createAsync(Looper.getMainLooper())
                } else {
                    Handler(Looper.getMainLooper())
                }
                // nextInt(1000) yields 0–999, so the profile write runs 5000–5999 ms after
                // posting.
                val random = Random().nextInt(maxOf(1000, 1))
                handler.postDelayed({ ProfileInstaller.writeProfile(context) }, random + 5000L)
            }
            2 -> {
                val query = argument as String
                throw NullPointerException()
            }
            3 -> {
                val task = target as Runnable
                // The wrapped task runs on this thread, and its exceptions reach the caller.
                try {
                    task.run()
                } finally {
                }
            }
            4 -> {
                val self = target as AdFragment
                val view = argument as View
                AdFragment.onViewReady(self, view)
            }
            else -> {
                // ZXing's decoded text passes through decodeRawText and is handed to the activity
                // with the source label "camera".
                val self = target as ScanActivity
                val result = argument as Result
                self.handleResult(
                    DecodeEngine.decodeRawText(result.text), "camera")
            }
        }
    }
}
