/*
 * Handles clicks on the mod screen. With action 0 it reads the clicked TextView's label and
 * compares it with localized strings. The label decides whether it navigates to the files screen,
 * starts ModLoader.load with unpack or check callbacks bound to the fragment's presenter, or
 * launches a minecraft import intent for the current mod's file. Any other action navigates back
 * to the main screen.
 */
package app.modaction

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import gyshile.armor.R
import loader.ModLoader
import state.ModState
import org.dortetec.audaters.view.mod.ModFragment

class ModClickListener(val fragment: ModFragment, val action: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        when (action) {
            0 -> {
                (view as TextView).text.run {
                    if (this == fragment.getString(R.string.download))
                        NavHostFragment.findNavController(fragment).navigate(R.id.action_modFragment_to_filesFragment)
                    else if (this == fragment.getString(R.string.unpack)) {
                        fragment.presenter.run {
                            ModLoader.load(onLoadCallback = UnpackCallback(this), onErrorCallback = UnpackErrorCallback(this))
                        }
                    }
                    else if (this == fragment.getString(R.string.check)) {
                        fragment.presenter.run {
                            ModLoader.load(onLoadCallback = CheckCallback(this), onErrorCallback = CheckErrorCallback(this))
                        }
                    }
                    else if (this == fragment.getString(R.string.open)) {
                        fragment.presenter.run {
                            // The open label requires currentMod to be set; otherwise this
                            // throws NullPointerException.
                            ModState.currentMod!!.name.run {
                                val packagePath = fragment.presenter.view.provideContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path
                                val intent = Intent(Intent.ACTION_VIEW)
                                // FLAG_ACTIVITY_NEW_TASK lets startActivity work even when
                                // provideContext returns a non-Activity context.
                                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_ACTIVITY_NEW_TASK
                                intent.type = "file/*"
                                intent.data = Uri.parse("minecraft://?import=${packagePath}/${this}")
                                fragment.presenter.view.provideContext().startActivity(intent)
                            }
                        }
                    }
                }
            }
            else -> {
                // Any action value other than 0, for example 1, ends up here.
                NavHostFragment.findNavController(fragment).navigate(R.id.action_modFragment_to_mainFragment)
            }
        }
    }
}
