/*
 * Fetches one file over HTTP on a download thread, writes it into a temporary file, and renames
 * that file into place once the stream ends. Progress percentages, completion and IO errors all go
 * through deliver, which posts them to the main thread and drops them once status is 5. The loop
 * checks status between buffers, so setting it to 5 stops the copy after the read in progress
 * returns. The finally block then takes this request out of DownloadRegistry.
 */
package downloadrequest

import downloadcore.ExecutorHub
import downloadfiles.DownloadPaths
import downloadqueue.DownloadRegistry
import java.io.File
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Future
import loading.LoadError
import loading.LoadListener

/**
 * Downloads url into directory/fileName through its temporary path; status 5 means cancelled.
 */
class DownloadRequest(
    val url: String,
    val directory: String,
    val fileName: String,
    var listener: LoadListener?,
    var progressListener: ((Int) -> Unit)?
) : Runnable {
    /**
     * The same url, directory and name always give the same id, so adding a repeat replaces the
     * earlier registry entry.
     */
    val downloadId = "$url$directory$fileName".hashCode()
    @Volatile var status = 0
    var future: Future<*>? = null

    override fun run() {
        try {
            val connection = URL(url).openConnection() as HttpURLConnection
            if (connection.responseCode != HttpURLConnection.HTTP_OK) throw IOException("HTTP ${connection.responseCode}")
            val total = connection.contentLengthLong
            val temp = File(DownloadPaths.tempPath(directory, fileName))
            var done = 0L
            var percent = -1
            connection.inputStream.use { input ->
                temp.outputStream().use { output ->
                    val buffer = ByteArray(8192)
                    var read = input.read(buffer)
                    while (read >= 0 && status != 5) {
                        output.write(buffer, 0, read)
                        done += read
                        // Example: 10 bytes of 1000 gives 1. Without a content length, percent
                        // stays -1 and nothing is reported.
                        val now = if (total > 0) (done * 100 / total).toInt() else percent
                        // Reports once per change of whole percent rather than once per buffer.
                        if (now != percent) {
                            percent = now
                            deliver { progressListener?.invoke(now) }
                        }
                        read = input.read(buffer)
                    }
                }
            }
            // A cancelled download is not renamed into place and reports nothing here.
            if (status == 5) return
            // renameTo signals failure by returning false, so the failure is turned into an
            // IOException and reported as a load error.
            if (!temp.renameTo(File(directory, fileName))) throw IOException("Cannot move $temp")
            deliver { listener?.onReload() }
        } catch (e: IOException) {
            deliver { listener?.onLoadError(LoadError(e)) }
        } finally {
            // The two-argument remove leaves in place a newer request that has the same id.
            DownloadRegistry.downloads.remove(downloadId, this)
        }
    }

    // Runs on the main thread unless the download is cancelled by then.
    private fun deliver(callback: () -> Unit) = ExecutorHub.pool.callbackExecutor.execute {
        // Checked again on the main thread, because cancel can happen between posting and running.
        if (status != 5) callback()
    }
}
