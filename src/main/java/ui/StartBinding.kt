package ui

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of fragment_start.
 */
class StartBinding(root: ConstraintLayout, val progressBarStart: ProgressBar, textViewModsForMinecraft: TextView)
