/*
 * Groups the threads used for downloads: a pool of two that DownloadRegistry submits requests to,
 * one background thread, and an executor that posts callbacks to the main looper.
 */
package downloadcore

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class ExecutorHolder {
    val downloadExecutor = Executors.newFixedThreadPool(2)
    val backgroundExecutor: Executor = Executors.newSingleThreadExecutor()
    // Download callbacks run on the main thread.
    val callbackExecutor = Executor { Handler(Looper.getMainLooper()).post(it) }
}
