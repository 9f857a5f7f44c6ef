package bindings

import androidx.recyclerview.widget.RecyclerView

/**
 * Views of fragment_files: its root is the list itself.
 */
class FilesBinding(root: RecyclerView, val recyclerView: RecyclerView)
