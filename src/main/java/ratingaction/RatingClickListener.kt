package ratingaction

import android.content.Intent
import android.net.Uri
import android.view.View
import org.dortetec.audaters.view.rating.RatingFragment

/**
 * Action 1 gives the rating: 4 or 5 stars open the app's store page. Both actions close the dialog.
 */
class RatingClickListener(val fragment: RatingFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (action == 1 && fragment.binding.ratingBar.rating >= 4)
            fragment.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=${fragment.requireContext().packageName}")))
        fragment.dismiss()
    }
}
