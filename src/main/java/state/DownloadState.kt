package state

import androidx.lifecycle.MutableLiveData

object DownloadState {
    // The id of the running download, or null when none runs.
    val liveState = MutableLiveData<Int?>()
}
