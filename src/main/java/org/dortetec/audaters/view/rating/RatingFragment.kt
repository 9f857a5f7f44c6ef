/*
 * Rating dialog. onCreateView inflates the layout and binds four child views into RatingBinding,
 * or throws with the name of the first one missing. onViewCreated then sets the rating bar to the
 * default and attaches RatingClickListener with action 1 to the give-rating text and action 0 to
 * cancel. binding is lateinit and is assigned only on success, so onViewCreated depends on
 * onCreateView having returned normally.
 */
package org.dortetec.audaters.view.rating

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RatingBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import gyshile.armor.R
import ratingaction.RatingClickListener
import ratingview.RatingBinding
import androidx.fragment.app.DialogFragment

class RatingFragment : DialogFragment() {

    companion object {
        /**
         * Zero stars, which setRating receives as 0.0f.
         */
        const val DEFAULT_RATING = 0
    }

    lateinit var binding: RatingBinding

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The view is inflated with no parent and not attached, and the dialog framework adds the
        // returned root itself.
        val view = inflater.inflate(R.layout.fragment_rating, null, false)

        // Id reported in the exception when a required child view is missing
        var missingId = R.id.ratingBar
        // missingId moves forward just before each lookup, so on failure it holds the id that
        // returned null; if only textViewGiveRating is absent, the message names
        // textViewGiveRating.
        val ratingBar = view.findViewById<RatingBar?>(R.id.ratingBar)
        if (ratingBar != null) {
            missingId = R.id.textViewCancel
            val textViewCancel = view.findViewById<TextView?>(R.id.textViewCancel)
            if (textViewCancel != null) {
                missingId = R.id.textViewGiveRating
                val textViewGiveRating = view.findViewById<TextView?>(R.id.textViewGiveRating)
                if (textViewGiveRating != null) {
                    missingId = R.id.textViewRate
                    val textViewRate = view.findViewById<TextView?>(R.id.textViewRate)
                    if (textViewRate != null) {
                        val root = view as ConstraintLayout
                        this.binding = RatingBinding(root, ratingBar, textViewCancel, textViewGiveRating, textViewRate)

                        return root
                    }
                }
            }
        }

        throw NullPointerException("Missing required view with ID: ${view.resources.getResourceName(missingId)}")
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Every newly created view starts from zero stars, whatever was selected before.
        binding.ratingBar.setRating(
            DEFAULT_RATING.toFloat()
        )
        binding.textViewGiveRating.setOnClickListener(RatingClickListener(this, 1))
        binding.textViewCancel.setOnClickListener(RatingClickListener(this, 0))
    }
}
