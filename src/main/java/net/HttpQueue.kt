/*
 * Holds the state of a Volley-style request queue: priority queues for cache and network work,
 * delivery on the main looper, one cache worker, four slots for network workers, the set of live
 * requests, a sequence counter and the event listeners.
 */
package net

import android.os.Handler
import android.os.Looper
import com.android.volley.Cache
import com.android.volley.CacheDispatcher
import com.android.volley.ExecutorDelivery
import com.android.volley.Network
import com.android.volley.NetworkDispatcher
import com.android.volley.Request
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.atomic.AtomicInteger

/**
 * The request queue's state; MainFragment starts its workers and adds its request itself.
 */
class HttpQueue(val cache: Cache, val network: Network) {
    val cacheQueue = PriorityBlockingQueue<Request<*>>()
    val networkQueue = PriorityBlockingQueue<Request<*>>()
    val delivery = ExecutorDelivery(Handler(Looper.getMainLooper()))
    var cacheWorker: CacheDispatcher? = null
    val networkWorkers = arrayOfNulls<NetworkDispatcher>(4)
    val currentRequests = HashSet<NetRequest>()
    val sequenceGenerator = AtomicInteger()
    val eventListeners = ArrayList<(NetRequest, Int) -> Unit>()

    /**
     * Calls each listener on the calling thread while holding the list's lock, so anything that
     * changes the list has to lock it too or iteration can fail.
     */
    fun sendEvent(request: NetRequest, event: Int) = synchronized(eventListeners) {
        eventListeners.forEach { it(request, event) }
    }
}
