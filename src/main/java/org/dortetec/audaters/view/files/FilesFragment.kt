/*
 * Lists the files of ModState.pickedMod and turns a tap into the start of a download. A tap stores
 * the chosen file as ModState.currentMod, sets ModState.downloading, writes that flag into the
 * saved state of the back stack entry below this one, and opens the mod screen, which observes the
 * same key.
 */
package org.dortetec.audaters.view.files

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.NavGraph
import androidx.recyclerview.widget.RecyclerView
import app.modlist.ModListAdapter
import bindings.FilesBinding
import androidx.fragment.app.Fragment
import gyshile.armor.R
import java.util.Objects
import state.ModState
import support.ViewSupport

class FilesFragment: Fragment() {
    lateinit var binding: FilesBinding

    /**
     * The layout is inflated without a parent, and its root must be the RecyclerView itself or the
     * cast throws.
     */
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ) = (Objects.requireNonNull(
        inflater.inflate(R.layout.fragment_files, null, false),
        "rootView"
    ) as RecyclerView).run {
        binding = FilesBinding(
            this,
            this
        )
        this
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Cleared each time the view is created, so no earlier choice survives until a new tap.
        ModState.currentMod = null
        ModState.downloading = false
        binding.recyclerView.also {
            it.adapter = ModListAdapter(
                ModState.pickedMod.files,
                { which: Int ->
                    ModState.currentMod = ModState.pickedMod.files[which]
                    ModState.downloading = true
                    val controller = ViewSupport.navController(this@FilesFragment)
                    // Pass the flag to the previous back stack entry that is not a graph
                    with (
                        controller.backStack
                            .descendingIterator()
                    ) {
                        // Skipping the top entry, which is this screen's own, makes the flag land
                        // on the first non-graph entry beneath it; if there is none, nothing is
                        // written.
                        if (hasNext()) next()
                        this
                    }.asSequence()
                        .firstOrNull { it.destination !is NavGraph }
                        ?.savedStateHandle
                        ?.set("downloading_tag", ModState.downloading)
                    controller.navigate(R.id.action_filesFragment_to_modFragment)
                },
                0
            )
        }
    }
}
