package bindings

import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import de.hdodenhof.circleimageview.CircleImageView
import org.sufficientlysecure.htmltextview.HtmlTextView

/**
 * Views of fragment_mod.
 */
class ModBinding(
    val root: ConstraintLayout,
    guideline: Guideline,
    val description: HtmlTextView,
    val cancel: ImageView,
    val modPicture: CircleImageView,
    layoutHead: ConstraintLayout,
    layoutModContain: ConstraintLayout,
    val progressBar: ProgressBar,
    scrollView: ScrollView,
    val download: TextView,
    val titleHead: TextView,
    val titleMain: TextView,
    val status: TextView
)
