/*
 * Acts as a no-argument function for the settings screen. On each call it starts a new
 * ClearAllDataJob, built with a null continuation, in the activity's coroutine scope.
 */
package com.zenreria.zdzq.ui.settings

import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class ClearAllDataLauncher(private val activity:SettingsActivity):()->Unit{
    override fun invoke() {
        // The job runs in the activity's lifecycleScope and is cancelled if the activity is
        // destroyed.
        activity.lifecycleScope.launch {
            (ClearAllDataJob(null) as suspend CoroutineScope.() -> Unit)(this)
        }
    }

}
