package observers

import android.os.Environment
import androidx.lifecycle.Observer
import app.modaction.ModLoadCallback
import downloadqueue.DownloadRegistry
import downloadrequest.DownloadRequest
import org.dortetec.audaters.view.mod.ModFragment
import state.DownloadState
import state.ModState

/**
 * Starts the download of ModState.currentMod once the file list has set downloading_tag.
 */
class DownloadObserver(val fragment: ModFragment) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        if (value != true || !ModState.downloading) return
        // The flag is taken, so a later view of this screen does not start the download again.
        ModState.downloading = false
        ModState.loading = true
        val file = ModState.currentMod!!
        val directory = fragment.requireContext().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path
        val request = DownloadRequest(file.url, directory, file.name, ModLoadCallback(fragment.presenter), fragment::onProgress)
        DownloadState.liveState.value = request.downloadId
        fragment.onProgress(0)
        DownloadRegistry.add(request)
    }
}
