package app.modaction

/**
 * ModLoader callbacks of the unpack and check steps: progress goes to the bar, 100 offers the next
 * step, and an error offers the same step again.
 */
class UnpackCallback(val presenter: ModPresenter) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        presenter.view.onUnpackProgress(progress)
        if (progress == 100) presenter.view.showChecking()
    }
}

class UnpackErrorCallback(val presenter: ModPresenter) : () -> Unit {
    override fun invoke() = presenter.view.showUnpacking()
}

class CheckCallback(val presenter: ModPresenter) : (Int) -> Unit {
    override fun invoke(progress: Int) {
        presenter.view.onOpenProgress(progress)
        if (progress == 100) presenter.view.run {
            showOpening()
            navigateToRating()
        }
    }
}

class CheckErrorCallback(val presenter: ModPresenter) : () -> Unit {
    override fun invoke() = presenter.view.showChecking()
}
