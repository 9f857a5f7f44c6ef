package loader

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

object ModLoader {
    var job: Job = Job()

    /**
     * Reports progress 0..100 on the main thread; an exception in the load goes to onErrorCallback.
     */
    fun load(onLoadCallback: (Int) -> Unit, onErrorCallback: () -> Unit) {
        job = CoroutineScope(Dispatchers.Main).launch(CoroutineExceptionHandler { _, _ -> onErrorCallback() }) {
            for (progress in 0..100) {
                delay(15)
                onLoadCallback(progress)
            }
        }
    }
}
