package net

import com.android.volley.Cache
import com.android.volley.Network
import com.android.volley.NetworkDispatcher
import com.android.volley.Request
import com.android.volley.ResponseDelivery
import java.util.concurrent.BlockingQueue

class NetworkWorker(queue: BlockingQueue<Request<*>>, network: Network, cache: Cache, delivery: ResponseDelivery) :
    NetworkDispatcher(queue, network, cache, delivery) {
    // Set to true, the worker ends at its next interrupt.
    var quit = false
        set(value) {
            field = value
            if (value) quit()
        }
}
