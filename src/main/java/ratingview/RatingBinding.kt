package ratingview

import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout

/**
 * Views of fragment_rating.
 */
class RatingBinding(root: ConstraintLayout, val ratingBar: RatingBar, val textViewCancel: TextView, val textViewGiveRating: TextView, textViewRate: TextView)
