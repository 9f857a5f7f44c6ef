package moditem

import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline

/**
 * Views of item_mod.
 */
class ModItemBinding(val root: ConstraintLayout, guideline: Guideline, val imageViewModItemPicture: ImageView, val textViewModItemTitle: TextView)
