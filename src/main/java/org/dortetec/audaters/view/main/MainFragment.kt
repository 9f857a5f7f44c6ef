/*
 * Shows the mod list on the main screen. The list is fetched over HTTP only while ModState.mods is
 * empty; otherwise the stored list is shown. A fetch builds a GET request whose base address
 * depends on the device language, restarts the dispatcher threads of a queue shared through the
 * companion, and enqueues the request step by step. The presenter gets the outcome through two
 * ModsCallback objects. Tapping an item stores it as ModState.pickedMod and opens the mod screen.
 */
package org.dortetec.audaters.view.main

import android.content.res.Resources
import android.os.Build
import android.os.Bundle
import android.util.Base64
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.os.LocaleListCompat
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.RecyclerView
import app.sytarex.MainBackCallback
import app.sytarex.MainPresenter
import app.sytarex.MainView
import app.sytarex.ModsCallback
import app.modlist.ModListAdapter
import com.android.volley.CacheDispatcher
import com.android.volley.NetworkDispatcher
import com.android.volley.Request
import com.android.volley.RequestQueue
import com.android.volley.toolbox.BasicNetwork
import com.android.volley.toolbox.DiskBasedCache
import com.android.volley.toolbox.HurlStack
import com.google.android.material.snackbar.Snackbar
import gyshile.armor.R
import model.ModItem
import net.HttpQueue
import net.NetRequest
import nettools.CacheWrapper
import nettools.ModsRequest
import state.ModState
import support.ViewSupport
import views.MainBinding

class MainFragment: Fragment(), MainView {
    companion object {
        const val placeholderIndex = 0
        // One queue serves every view of this screen, so its workers are replaced, not added.
        var sharedQueue: HttpQueue? = null
    }

    lateinit var binding: MainBinding
    val presenter = MainPresenter(this)

    override fun showSnackbar(message: String) {
        Snackbar.make(
            binding.root,
            message,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    /**
     * missing returns Nothing, so each elvis branch type-checks. The root cast throws if the
     * layout's root is not a ConstraintLayout.
     */
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(
        R.layout.fragment_main,
        container,
        false
    ).let {
        // Every child view must exist, otherwise the first missing ID is reported
        fun missing(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + it.resources.getResourceName(id)
        )
        val progressBar = ViewSupport.findChildView(it, R.id.progressBarMain) as ProgressBar?
            ?: missing(R.id.progressBarMain)
        val recyclerView = ViewSupport.findChildView(it, R.id.recyclerViewMain) as RecyclerView?
            ?: missing(R.id.recyclerViewMain)
        val textView = ViewSupport.findChildView(it, R.id.textViewMain) as TextView?
            ?: missing(R.id.textViewMain)
        binding = MainBinding(
            it as ConstraintLayout,
            progressBar,
            recyclerView,
            textView
        )
        binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Bound to viewLifecycleOwner, so the callback is removed when the view is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(
            viewLifecycleOwner,
            MainBackCallback(this)
        )
        // An empty list means nothing has loaded yet. Coming back later shows the stored list
        // without a new request.
        if (ModState.mods.isEmpty()) {
            val ids = presenter.view.provideContext().resources.getString(R.string.mods_ids)
            val configuration = Resources.getSystem().configuration
            // API 24 and up expose a locale list, and older versions have only the single locale.
            // Either way, only the first language is compared with ru.
            val locales = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                LocaleListCompat.wrap(configuration.locales)
            } else {
                LocaleListCompat.create(configuration.locale)
            }
            val bytes = if (locales.get(0).language == "ru") {
                Base64.decode("YmFyZ2ljdGljc2h0dHBzOi8vbHVja3ltb2RzLnJ1L3J1L3dwLWpzb24vd3AvdjIv", Base64.URL_SAFE)
            } else {
                Base64.decode("YmFyZ2ljdGljc2h0dHBzOi8vbHVja3ltb2RzLnJ1L3dwLWpzb24vd3AvdjIv", Base64.URL_SAFE)
            }
            // The first 10 characters of the decoded value are dropped
            val request: NetRequest = ModsRequest(
                Request.Method.GET,
                "${String(bytes, Charsets.UTF_8).substring(10)}posts?include=$ids&per_page=100&orderby=include",
                null,
                ModsCallback(presenter, 0),
                ModsCallback(presenter, 1)
            )
            // Reuse the request queue, made on the first view, and add the request to it
            val context = presenter.view.provideContext()
            val network = BasicNetwork(HurlStack())
            // Made on the first fetch and kept in the companion, so later fetches reuse the same
            // cache and queues.
            val queue = sharedQueue ?: HttpQueue(DiskBasedCache(CacheWrapper(context.applicationContext)), network)
                .also { sharedQueue = it }
            // The old dispatchers are stopped before new ones start, so two sets of threads never
            // take from the same queues.
            queue.cacheWorker?.let {
                it.quit()
                it.interrupt()
            }
            // Slots are null before the first start, hence the check.
            for (worker in queue.networkWorkers) {
                if (worker != null) {
                    worker.quit()
                    worker.interrupt()
                }
            }
            val cacheWorker = CacheDispatcher(queue.cacheQueue, queue.networkQueue, queue.cache, queue.delivery)
            queue.cacheWorker = cacheWorker
            cacheWorker.start()
            // One new dispatcher per slot, so the array's size decides how many network threads
            // run.
            for (index in queue.networkWorkers.indices) {
                val worker = NetworkDispatcher(queue.networkQueue, queue.network, queue.cache, queue.delivery)
                queue.networkWorkers[index] = worker
                worker.start()
            }
            request.queue = queue
            synchronized(queue.currentRequests) {
                queue.currentRequests.add(request)
            }
            // Each request takes the next value from the queue's shared counter.
            request.sequence = queue.sequenceGenerator.incrementAndGet()
            request.addMarker("add-to-queue")
            queue.sendEvent(request, RequestQueue.RequestEvent.REQUEST_QUEUED)
            // Cacheable requests go to the cache dispatcher, which checks the disk cache first.
            // Others go straight to the network dispatchers.
            if (!request.shouldCache()) {
                queue.networkQueue.add(request)
            } else {
                queue.cacheQueue.add(request)
            }
        } else presenter.view.showMods(ModState.mods)
    }

    /**
     * The adapter gets the list, a handler given the tapped position, and the flag 1, where the
     * files screen passes 0.
     */
    override fun showMods(mods: List<ModItem>) {
        binding.recyclerView.also {
            it.adapter = ModListAdapter(
                mods,
                { which: Int ->
                    ModState.pickedMod = ModState.mods[which]
                    findNavController().navigate(R.id.action_mainFragment_to_modFragment)
                },
                1
            )
        }
        // The bar is hidden and the list shown only once there is data to show.
        binding.progressBar.visibility = View.INVISIBLE
        binding.recyclerView.visibility = View.VISIBLE
    }

    override fun provideContext() = requireContext()
}
