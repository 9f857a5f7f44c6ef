/*
 * When invoked as a function, sends the given start fragment to the main screen through its
 * navigation action.
 */
package app.nav

import androidx.navigation.fragment.findNavController
import gyshile.armor.R
import org.dortetec.audaters.view.start.StartFragment

class StartNavigation(val fragment: StartFragment) : () -> Unit {
    override operator fun invoke() {
        fragment.findNavController().navigate(R.id.action_startFragment_to_mainFragment)
    }
}
