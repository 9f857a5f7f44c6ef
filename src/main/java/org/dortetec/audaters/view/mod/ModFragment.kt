/*
 * Shows one mod's details and runs its download screen. The ModView methods share one slot:
 * showMessage puts text in the download label, and showProgress swaps that label for a bar with
 * percent text. onViewCreated wires the download and cancel buttons, watches the downloading flag
 * in its back stack entry's saved state, and fills the page from ModState.pickedMod. onDestroyView
 * cancels and removes the non-null entries of DownloadRegistry, queues cleanup of each one's
 * temporary file, and resets the shared download and mod state.
 */
package org.dortetec.audaters.view.mod

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.ScrollView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.findNavController
import app.modaction.ModClickListener
import app.modaction.ModPresenter
import app.modpage.ModView
import bindings.ModBinding
import com.google.android.material.snackbar.Snackbar
import com.squareup.picasso.Picasso
import de.hdodenhof.circleimageview.CircleImageView
import downloadcore.ExecutorHub
import downloadfiles.DownloadPaths
import downloadfiles.CleanupTask
import downloadqueue.DownloadRegistry
import downloadrequest.CancelTask
import gyshile.armor.R
import model.ModItem
import observers.DownloadObserver
import org.sufficientlysecure.htmltextview.HtmlHttpImageGetter
import org.sufficientlysecure.htmltextview.HtmlTextView
import state.DownloadState
import state.ModState
import support.ViewSupport

class ModFragment: Fragment(), ModView {
    companion object {
        const val placeholderIndex = 0
    }

    lateinit var binding: ModBinding
    val presenter = ModPresenter(this)

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?) = inflater.inflate(
        R.layout.fragment_mod,
        container,
        false
    ).let {
        // Every child view must exist, otherwise the first missing ID is reported
        fun missing(id: Int): Nothing = throw NullPointerException(
            "Missing required view with ID: " + it.resources.getResourceName(id)
        )
        val guideline = ViewSupport.findChildView(it, R.id.guidelineMod) as Guideline?
            ?: missing(R.id.guidelineMod)
        val description = ViewSupport.findChildView(it, R.id.htmlTextViewDescription) as HtmlTextView?
            ?: missing(R.id.htmlTextViewDescription)
        val cancel = ViewSupport.findChildView(it, R.id.imageViewCancel) as ImageView?
            ?: missing(R.id.imageViewCancel)
        val modPicture = ViewSupport.findChildView(it, R.id.imageViewModPicture) as CircleImageView?
            ?: missing(R.id.imageViewModPicture)
        val layoutHead = ViewSupport.findChildView(it, R.id.layoutHead) as ConstraintLayout?
            ?: missing(R.id.layoutHead)
        val layoutModContain = ViewSupport.findChildView(it, R.id.layoutModContain) as ConstraintLayout?
            ?: missing(R.id.layoutModContain)
        val progressBar = ViewSupport.findChildView(it, R.id.progressBarMod) as ProgressBar?
            ?: missing(R.id.progressBarMod)
        val scrollView = ViewSupport.findChildView(it, R.id.scrollViewMod) as ScrollView?
            ?: missing(R.id.scrollViewMod)
        val download = ViewSupport.findChildView(it, R.id.textViewDownload) as TextView?
            ?: missing(R.id.textViewDownload)
        val titleHead = ViewSupport.findChildView(it, R.id.textViewModTitleHead) as TextView?
            ?: missing(R.id.textViewModTitleHead)
        val titleMain = ViewSupport.findChildView(it, R.id.textViewModTitleMain) as TextView?
            ?: missing(R.id.textViewModTitleMain)
        val status = ViewSupport.findChildView(it, R.id.textViewStatus) as TextView?
            ?: missing(R.id.textViewStatus)
        // The arguments are positional, so this order has to match the ModBinding constructor. The
        // root cast throws if the layout's root is not a ConstraintLayout.
        binding = ModBinding(
            it as ConstraintLayout,
            guideline,
            description,
            cancel,
            modPicture,
            layoutHead,
            layoutModContain,
            progressBar,
            scrollView,
            download,
            titleHead,
            titleMain,
            status
        )
        binding.root
    }

    override fun onDestroyView() {
        // Cancel every registered download and clear its temporary file
        DownloadRegistry.also { registry ->
            for (entry in registry.downloads.entries) {
                val download = entry.value
                // Null values are skipped and left in the map.
                if (download != null) {
                    download.status = 5
                    // cancel(true) also interrupts the task's thread if it is running. With no
                    // future, only the cancel callback and cleanup are queued.
                    download.future?.cancel(true)
                    // CancelTask runs on the callback executor. CleanupTask runs on the background
                    // executor and gets the download id and the temp path built from its directory
                    // and file name.
                    ExecutorHub.pool.callbackExecutor.execute(
                        CancelTask(download)
                    )
                    val path = DownloadPaths.tempPath(download.directory, download.fileName)
                    val id = download.downloadId
                    ExecutorHub.pool.backgroundExecutor.execute(
                        CleanupTask(
                            id, path
                        )
                    )
                    registry.downloads.remove(download.downloadId)
                }
            }
        }
        // LiveData.setValue must run on the main thread, which holds here because onDestroyView is
        // called there.
        DownloadState.liveState.setValue(null)
        ModState.loading = false
        ModState.currentMod = null
        super.onDestroyView()
    }

    override fun showSnackbar(message: String) {
        Snackbar.make(
            binding.root,
            message,
            Snackbar.LENGTH_SHORT
        ).show()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Listener mode 0 belongs to the download label and mode 1 to the cancel icon.
        binding.download.setOnClickListener(ModClickListener(this, 0))
        binding.cancel.setOnClickListener(ModClickListener(this, 1))
        // The observer is bound to viewLifecycleOwner, so it stops with the view. The handle
        // belongs to the entry showing this fragment, while FilesFragment writes the same key on
        // the entry below itself before navigating here. A null entry skips observing.
        findNavController().currentBackStackEntry?.savedStateHandle?.let { handle ->
            handle.getLiveData<Any?>("downloading_tag").observe(viewLifecycleOwner, DownloadObserver(this))
        }
        // The page always shows ModState.pickedMod, which the main screen sets on a tap.
        presenter.view.showMod(
            ModState.pickedMod
        )
    }

    /**
     * Download, unpack and open progress all share the same showProgress display.
     */
    override fun onProgress(progress: Int) {
        showProgress(
            progress
        )
    }

    override fun provideContext() = requireContext()

    /**
     * Checking, unpacking and opening each replace the label text with their own string resource.
     */
    override fun showChecking() {
        showMessage(getString(R.string.check))
    }

    override fun navigateToRating() {
        findNavController().navigate(R.id.action_modFragment_to_ratingFragment)
    }

    override fun showUnpacking() {
        showMessage(getString(R.string.unpack))
    }

    override fun showOpening() {
        showMessage(getString(R.string.open))
    }

    override fun onUnpackProgress(progress: Int) {
        showProgress(progress)
    }

    override fun onOpenProgress(progress: Int) {
        showProgress(progress)
    }

    /**
     * Both title views get the same title. The HTML description loads its inline images through an
     * HtmlHttpImageGetter bound to the same view.
     */
    override fun showMod(mod: ModItem) {
        binding.titleHead.text = mod.title
        binding.titleMain.text = mod.title
        binding.description.setHtml(
            mod.description,
            HtmlHttpImageGetter(
                binding.description,
                null,
                true
            )
        )
        // A null or empty URL shows the placeholder drawable itself. Otherwise the placeholder is
        // shown until the image from the URL loads.
        if (mod.imageUrl.isNullOrEmpty()) {
            Picasso.get()
                .load(R.drawable.mod_placeholder)
                .into(binding.modPicture)
        } else Picasso.get()
            .load(mod.imageUrl)
            .placeholder(R.drawable.mod_placeholder)
            .into(binding.modPicture)
        // With no files the download label is hidden, and with files its visibility is left as it
        // was.
        if (mod.files.isEmpty()) binding.download.visibility = View.INVISIBLE
    }

    /**
     * Hides progress and status and shows message in place of the download label.
     */
    fun showMessage(message: String) {
        binding.progressBar.visibility = View.INVISIBLE
        binding.status.visibility = View.INVISIBLE
        binding.download.text = message
        binding.download.visibility = View.VISIBLE
    }

    /**
     * progress goes to the bar and into the percent string unchanged, so that string needs one integer
     * specifier; 42 shows 42.
     */
    fun showProgress(progress: Int) {
        // Label and status never show together: this method hides the label, and showMessage hides
        // the status and the bar.
        binding.download.visibility = View.INVISIBLE
        binding.progressBar.progress = progress
        binding.progressBar.visibility = View.VISIBLE
        binding.status.text = getString(R.string.percent).format(progress)
        binding.status.visibility = View.VISIBLE
    }
}
