package app.modlist

import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView

class FileViewHolder(viewItem: View, onClick: (Int) -> Unit) : RecyclerView.ViewHolder(viewItem) {

    // The item layout root is the file name view itself.
    val binding = FileBinding(viewItem as TextView)

    init {
        viewItem.setOnClickListener(ModItemClickListener(onClick, this))
    }
}

class FileBinding(val fileName: TextView)
