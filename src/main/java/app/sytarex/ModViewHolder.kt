/*
 * Wraps a mod row. It looks up the guideline, image and title views by id and fails at once,
 * naming the first one that is missing. It then bundles them into a ModItemBinding and makes the
 * whole row clickable through ModItemClickListener with the onClick callback.
 */
package app.sytarex

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.recyclerview.widget.RecyclerView
import app.modlist.ModItemClickListener
import gyshile.armor.R
import moditem.ModItemBinding

class ModViewHolder(viewItem: View, onClick: (Int) -> Unit) : RecyclerView.ViewHolder(viewItem) {

    val binding: ModItemBinding

    init {
        val guideline = viewItem.findViewById<Guideline?>(R.id.guidelineModItem)
        val imageView = viewItem.findViewById<ImageView?>(R.id.imageViewModItemPicture)
        val title = viewItem.findViewById<TextView?>(R.id.textViewModItemTitle)

        // The if-chain order decides which id the message names; if both the image and the title
        // are missing, only the image id is reported.
        if (guideline == null || imageView == null || title == null) {
            throw NullPointerException(
                "Missing required view with ID: ${
                    viewItem.resources.getResourceName(
                        if (guideline == null) {R.id.guidelineModItem}
                        else if (imageView == null) {R.id.imageViewModItemPicture}
                        else {R.id.textViewModItemTitle})}")
        }

        // The item layout's root must be a ConstraintLayout, or this cast throws
        // ClassCastException.
        binding = ModItemBinding(viewItem as ConstraintLayout, guideline, imageView, title)
        binding.root.setOnClickListener(ModItemClickListener(onClick, this))
    }
}
