package views

import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView

/**
 * Views of fragment_main.
 */
class MainBinding(val root: ConstraintLayout, val progressBar: ProgressBar, val recyclerView: RecyclerView, textView: TextView)
