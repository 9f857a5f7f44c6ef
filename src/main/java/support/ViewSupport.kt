package support

import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment

object ViewSupport {
    /**
     * The first view with this id under one of root's children, or null.
     */
    fun findChildView(root: View, id: Int): View? = (root as? ViewGroup)?.let { group ->
        (0 until group.childCount).firstNotNullOfOrNull { group.getChildAt(it).findViewById<View>(id) }
    }

    fun navController(fragment: Fragment) = NavHostFragment.findNavController(fragment)
}
