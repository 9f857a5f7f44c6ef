/*
 * Describes what the mod page must support: snackbars, progress for the download, unpack and open
 * steps, showing a mod, and moving to rating. By default, reload shows the unpack step.
 */
package app.modpage

import android.content.Context
import model.ModItem

interface ModView {
    fun showSnackbar(message: String)
    fun onProgress(progress: Int)
    fun provideContext(): Context
    fun showChecking()
    fun navigateToRating()
    fun showUnpacking()
    fun showOpening()
    fun onUnpackProgress(progress: Int)
    fun onOpenProgress(progress: Int)
    fun showMod(mod: ModItem)

    /**
     * A finished download is ready for its first step.
     */
    fun reload() = showUnpacking()
}
