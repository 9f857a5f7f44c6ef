package org.dortetec.audaters.view

import android.os.Bundle
import compat.BaseActivity
import compat.NightModeManager
import gyshile.armor.R

class MainActivity: BaseActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        // Apply night mode 1 to every live delegate before the activity is created
        if (NightModeManager.defaultNightMode != 1) {
            NightModeManager.defaultNightMode = 1
            // Delegates are held by reference and a cleared one is skipped; the lock keeps the
            // list unchanged while it is walked.
            synchronized(NightModeManager.delegatesLock) {
                for (reference in NightModeManager.delegates) {
                    reference.get()?.applyNightMode()
                }
            }
        }
        // Runs after the mode change, so this activity is created with mode 1 already set.
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
    }
}
