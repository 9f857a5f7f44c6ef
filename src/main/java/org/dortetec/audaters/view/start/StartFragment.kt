/*
 * Start screen. It binds a progress bar and a title text, or throws with the first missing id,
 * using the same step-by-step tracking as the other fragments. When the view is created it starts
 * ModLoader.load with StartLoadCallback for results and StartNavigation for errors. When the view
 * is destroyed it cancels ModLoader's job.
 */
package org.dortetec.audaters.view.start

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.Fragment
import app.nav.StartLoadCallback
import app.nav.StartNavigation
import gyshile.armor.R
import loader.ModLoader
import ui.StartBinding

class StartFragment : Fragment() {

    lateinit var binding: StartBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater.inflate(R.layout.fragment_start, null, false)

        // Id reported in the exception when a required child view is missing
        var missingId = R.id.progressBarStart
        // If the progress bar is found but textViewModsForMinecraft is not, missingId has already
        // moved on, so the exception names the text view.
        val progressBarStart = view.findViewById<ProgressBar?>(R.id.progressBarStart)
        if (progressBarStart != null) {
            missingId = R.id.textViewModsForMinecraft
            val textViewModsForMinecraft =
                view.findViewById<TextView?>(R.id.textViewModsForMinecraft)
            if (textViewModsForMinecraft != null) {
                val root = view as ConstraintLayout
                this.binding = StartBinding(root, progressBarStart, textViewModsForMinecraft)

                return root
            }
        }

        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }

    override fun onDestroyView() {
        // It cancels with no cause before calling super, while the fragment still holds its view.
        ModLoader.job.cancel(null)
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // This runs for every new view, so coming back to this fragment with a fresh view starts
        // another load.
        ModLoader.load(onLoadCallback = StartLoadCallback(this), onErrorCallback = StartNavigation(this))
    }
}
