package app.sytarex

import androidx.activity.OnBackPressedCallback
import org.dortetec.audaters.view.main.MainFragment

/**
 * Back on the main screen leaves the app.
 */
class MainBackCallback(val fragment: MainFragment) : OnBackPressedCallback(true) {
    override fun handleOnBackPressed() {
        fragment.requireActivity().finish()
    }
}
