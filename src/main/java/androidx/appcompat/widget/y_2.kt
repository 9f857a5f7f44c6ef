package androidx.appcompat.widget

import android.view.View

/**
 * Views of fragment_files: its root is the list itself.
 */
class y_2(root: View, val a: View)
