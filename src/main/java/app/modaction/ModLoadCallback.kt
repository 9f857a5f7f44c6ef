/*
 * When a load fails it shows the localized loading-error message through the presenter's view, and
 * on reload it asks that view to reload.
 */
package app.modaction

import gyshile.armor.R
import loading.LoadError
import loading.LoadListener

class ModLoadCallback(val presenter: ModPresenter) : LoadListener {

    override fun onLoadError(error: LoadError) {
        presenter.run {
            view.run { showMessage(provideContext().getString(R.string.loading_error)) }
        }
    }

    override fun onReload() {
        presenter.view.reload()
    }
}
