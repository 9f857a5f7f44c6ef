/*
 * Reports a tapped row by passing the holder's current adapter position to onClick.
 */
package app.modlist

import android.view.View
import androidx.recyclerview.widget.RecyclerView

class ModItemClickListener(val onClick: (Int) -> Unit, val holder: RecyclerView.ViewHolder) : View.OnClickListener {
    override fun onClick(view: View) {
        onClick(holder.adapterPosition)
    }
}
