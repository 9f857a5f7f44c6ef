package app.modpage

import android.content.Context
import model.ModItem

interface ModView {
    fun showSnackbar(to: String)
    fun onProgress(to: Int)
    fun provideContext(): Context
    fun showChecking()
    fun navigateToRating()
    fun showUnpacking()
    fun showOpening()
    fun onUnpackProgress(to: Int)
    fun onOpenProgress(to: Int)
    fun showMod(mod: ModItem)

    /**
     * A finished download is ready for its first step.
     */
    fun reload() = showUnpacking()
}
