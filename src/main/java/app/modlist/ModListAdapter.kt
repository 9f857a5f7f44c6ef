/*
 * Shows a list of ModFile entries in one of two layouts, chosen once by the constructor's viewType
 * and not per position. The value 0 gives plain file rows showing names, and any other value gives
 * mod cards with a title and an image loaded by Picasso. Both holder kinds receive the same
 * onClick callback.
 */
package app.modlist

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.sytarex.ModViewHolder
import com.squareup.picasso.Picasso
import gyshile.armor.R
import model.ModFile
import model.ModItem

class ModListAdapter(val items: List<ModFile>, val onClick: (Int) -> Unit, val viewType: Int) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Both branches return the same count, so the mode never changes the number of rows.
     */
    override fun getItemCount(): Int = when (viewType) {
        0 -> {items.size}
        else -> {items.size}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        when (viewType) {
            0 -> {(holder as FileViewHolder).binding.fileName.text = items[position].name}
            else -> {
                (holder as ModViewHolder).binding.run {
                    // In mod mode every item must be a ModItem; a plain ModFile at this position
                    // throws ClassCastException.
                    textViewModItemTitle.text = (items[position] as ModItem).title
                    // A null or empty URL loads the placeholder drawable directly; otherwise the
                    // placeholder shows until Picasso finishes loading the remote image.
                    if ((items[position] as ModItem).imageUrl.isNullOrEmpty())
                        Picasso.get().load(R.drawable.mod_item_placeholder).into(imageViewModItemPicture, null)
                    else
                        Picasso.get().load((items[position] as ModItem).imageUrl).placeholder(R.drawable.mod_item_placeholder).into(imageViewModItemPicture, null)
                }
            }
        }
    }

    /**
     * The viewType parameter is ignored and this.viewType picks the holder, which is why
     * getItemViewType needs no override.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder = when (this.viewType) {
        0 -> {FileViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_file, parent, false), onClick)}
        else -> {ModViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.item_mod, parent, false), onClick)}
    }
}
