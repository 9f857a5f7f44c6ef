/*
 * Checks app start-up: the application class, day mode and the start destination. It then checks
 * that the start screen's bar advances under ModLoader before the main screen replaces it and the
 * start screen leaves the back stack. Finally, it checks that destroying the activity cancels the
 * loader job.
 */
package org.dortetec.audaters

import androidx.appcompat.app.AppCompatDelegate
import com.yandex.metrica.YandexMetrica
import gyshile.armor.R
import java.time.Duration
import loader.ModLoader
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import android.os.Looper
import android.widget.ProgressBar

class StartTest : AppTest() {
    @Test
    fun appStartsWithAnalyticsDayModeAndStartScreen() {
        val activity = launch().get()
        assertTrue(RuntimeEnvironment.getApplication() is MyApplication)
        YandexMetrica.reportEvent("started")
        assertEquals(AppCompatDelegate.MODE_NIGHT_NO, AppCompatDelegate.getDefaultNightMode())
        assertEquals(R.id.startFragment, activity.navHost().navController.currentDestination!!.id)
    }

    @Test
    fun startScreenShowsLoadThenMainScreen() {
        val activity = launch().get()
        // At ModLoader's 15 ms per step, 500 ms gives a progress of about 33, which falls inside
        // 1..99.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500))
        val progress = activity.findViewById<ProgressBar>(R.id.progressBarStart).progress
        assertTrue(progress in 1..99)
        val controller = activity.navHost().navController
        waitFor { controller.currentDestination!!.id == R.id.mainFragment }
        // With the start screen off the back stack, back from the main screen cannot return to it.
        assertTrue(controller.backStack.none { it.destination.id == R.id.startFragment })
    }

    @Test
    fun leavingStartScreenCancelsLoad() {
        // The load takes about 101 steps of 15 ms each, roughly 1.5 s, so destroying right away
        // cancels it while it is still running.
        launch().destroy()
        assertTrue(ModLoader.job.isCancelled)
    }
}
