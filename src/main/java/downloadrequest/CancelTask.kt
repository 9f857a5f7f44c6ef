package downloadrequest

/**
 * Releases the listeners of a cancelled download, so nothing more of it reaches the screen.
 */
class CancelTask(val download: DownloadRequest) : Runnable {
    override fun run() {
        download.listener = null
        download.progressListener = null
    }
}
