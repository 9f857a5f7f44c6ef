package downloadqueue

import downloadcore.ExecutorHub
import downloadrequest.DownloadRequest
import java.util.concurrent.ConcurrentHashMap

object DownloadRegistry {
    // Running downloads by id; an entry leaves when its download ends or is cancelled.
    val downloads = ConcurrentHashMap<Int, DownloadRequest>()

    fun add(request: DownloadRequest) {
        downloads[request.downloadId] = request
        request.future = ExecutorHub.pool.downloadExecutor.submit(request)
    }
}
