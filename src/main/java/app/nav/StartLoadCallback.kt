package app.nav

import org.dortetec.audaters.view.start.StartFragment

/**
 * Moves the start screen's bar; a finished load goes on to the main screen.
 */
class StartLoadCallback(val fragment: StartFragment) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        fragment.binding.progressBarStart.progress = progress
        if (progress == 100) StartNavigation(fragment)()
    }
}
