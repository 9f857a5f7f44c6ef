/*
 * Holds mod screen state for the whole process: the loaded list, the chosen mod and file, and the
 * step flags.
 */
package state

import model.ModFile
import model.ModItem

object ModState {
    var mods: List<ModItem> = emptyList()
    lateinit var pickedMod: ModItem
    var currentMod: ModFile? = null
    var downloading = false
    var loading = false
}
