package net

import com.android.volley.Cache
import com.android.volley.CacheDispatcher
import com.android.volley.Request
import com.android.volley.ResponseDelivery
import java.util.concurrent.BlockingQueue

class CacheWorker(cacheQueue: BlockingQueue<Request<*>>, networkQueue: BlockingQueue<Request<*>>, cache: Cache, delivery: ResponseDelivery) :
    CacheDispatcher(cacheQueue, networkQueue, cache, delivery) {
    // Set to true, the worker ends at its next interrupt.
    var quit = false
        set(value) {
            field = value
            if (value) quit()
        }
}
