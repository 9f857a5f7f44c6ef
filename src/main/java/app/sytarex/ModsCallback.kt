package app.sytarex

import com.android.volley.Response
import com.android.volley.VolleyError
import gyshile.armor.R
import model.ModItem
import state.ModState

/**
 * Type 0 is handed to the request as its listener, type 1 as its error listener.
 */
class ModsCallback(val presenter: MainPresenter, val type: Int) : Response.Listener<List<ModItem>>, Response.ErrorListener {
    override fun onResponse(response: List<ModItem>) {
        ModState.mods = response
        presenter.view.showMods(response)
    }

    override fun onErrorResponse(error: VolleyError) {
        presenter.view.run { showSnackbar(provideContext().getString(R.string.loading_error)) }
    }
}
