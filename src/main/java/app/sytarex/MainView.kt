/*
 * ModsCallback uses this to show loaded mods, or a snackbar built from context strings.
 */
package app.sytarex

import android.content.Context
import model.ModItem

interface MainView {
    fun showSnackbar(message: String)
    fun showMods(mods: List<ModItem>)
    fun provideContext(): Context
}
