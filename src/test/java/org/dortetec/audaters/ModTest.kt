/*
 * Exercises one mod's page end to end against the local server. It covers the header, description
 * and picture; hiding Download when a post has no files; choosing a file and returning to the same
 * back-stack entry with downloading_tag set; a completed download and a failed one; and cancelling
 * a download mid-stream. The cancel test points requests at its own socket server, which sends ten
 * of a promised thousand bytes and then stalls. That keeps the download inside its read loop when
 * cancel is pressed.
 */
package org.dortetec.audaters

import android.os.Environment
import android.os.Looper
import android.view.View
import downloadfiles.DownloadPaths
import downloadqueue.DownloadRegistry
import gyshile.armor.R
import java.io.File
import java.net.ServerSocket
import java.util.concurrent.CountDownLatch
import kotlin.concurrent.thread
import org.dortetec.audaters.view.MainActivity
import org.dortetec.audaters.view.files.FilesFragment
import org.dortetec.audaters.view.main.MainFragment
import org.dortetec.audaters.view.mod.ModFragment
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf
import org.sufficientlysecure.htmltextview.HtmlTextView
import state.DownloadState
import state.ModState

class ModTest : AppTest() {
    /**
     * This is the same directory that DownloadObserver saves into.
     */
    private fun MainActivity.downloads() = getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!

    @Test
    fun rowTapShowsMod() {
        val activity = openMod(1)
        assertEquals("Stone World", activity.text(R.id.textViewModTitleHead))
        assertEquals("Stone World", activity.text(R.id.textViewModTitleMain))
        assertTrue(activity.text(R.id.htmlTextViewDescription)!!.startsWith("A world of stone."))
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textViewDownload).visibility)
        // Picasso loads the picture off the main thread, so the test waits for it instead of
        // asserting at once.
        waitFor { activity.findViewById<de.hdodenhof.circleimageview.CircleImageView>(R.id.imageViewModPicture).drawable != null }
    }

    @Test
    fun modWithoutFilesHidesDownload() {
        val activity = openMod(0)
        // Post 0 contains no file links, so the Download label stays hidden.
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.textViewDownload).visibility)
        assertTrue(activity.findViewById<HtmlTextView>(R.id.htmlTextViewDescription).text.startsWith("How to build"))
    }

    @Test
    fun fileChoiceReturnsToSameModEntryWithFlag() {
        val activity = openMod(1)
        // Captured before leaving so the test can show that the file list returns to this entry
        // rather than to a new one.
        val entry = activity.navHost().navController.currentBackStackEntry!!
        activity.click(R.id.textViewDownload)
        waitFor { activity.screen() is FilesFragment && activity.rows(R.id.recyclerViewFiles).size == 2 }
        // The files appear in the order their links occur in the post content, because that is the
        // order findAll returns them.
        assertEquals(listOf("stone.mcworld", "lost.mcaddon"), activity.rows(R.id.recyclerViewFiles).map { (it as android.widget.TextView).text.toString() })
        activity.rows(R.id.recyclerViewFiles)[0].performClick()
        waitFor { activity.screen() is ModFragment }
        assertSame(entry, activity.navHost().navController.currentBackStackEntry)
        // Setting this flag is what makes DownloadObserver start the download.
        assertEquals(true, entry.savedStateHandle.get<Boolean>("downloading_tag"))
        assertEquals("stone.mcworld", ModState.currentMod!!.name)
    }

    @Test
    fun downloadSavesFileThenOffersUnpack() {
        val activity = download(0)
        waitFor { activity.text(R.id.textViewDownload) == "Unpack" }
        // Matching bytes show the complete temporary file was moved to the final name.
        assertArrayEquals(File("stubs/wordpress/files/stone.mcworld").readBytes(), File(activity.downloads(), "stone.mcworld").readBytes())
        // The temporary file is gone because it was renamed, not copied.
        assertFalse(File(DownloadPaths.tempPath(activity.downloads().path, "stone.mcworld")).exists())
        assertEquals("100%", activity.text(R.id.textViewStatus))
    }

    @Test
    fun failedDownloadShowsLoadingError() {
        val activity = download(1)
        // File 1 fails to download, and the error ends up as the Download label's text.
        waitFor { activity.text(R.id.textViewDownload) == "Loading error" }
        // No file appears under the final name, because renameTo only runs after a full read with
        // no error.
        assertFalse(File(activity.downloads(), "lost.mcaddon").exists())
    }

    @Test
    fun cancelStopsRunningDownloadAndReturnsToList() {
        // A server that sends part of the file, then stalls until the test releases it
        val server = ServerSocket(0)
        // Keeps the server's socket open, so the client's next read blocks.
        val release = CountDownLatch(1)
        thread {
            server.accept().use {
                // Ten bytes out of a declared 1000 makes progress 1 percent, which is the 1% the
                // wait below expects.
                it.getOutputStream().write("HTTP/1.1 200 OK\r\nContent-Length: 1000\r\n\r\n0123456789".toByteArray())
                release.await()
            }
        }
        val activity = openMod(1)
        // Switched to the stalled server only now, so the list and the mod page still load from
        // the local server first.
        System.setProperty("routing.port", "${server.localPort}")
        activity.click(R.id.textViewDownload)
        waitFor { activity.rows(R.id.recyclerViewFiles).size == 2 }
        activity.rows(R.id.recyclerViewFiles)[0].performClick()
        val temp = File(DownloadPaths.tempPath(activity.downloads().path, "stone.mcworld"))
        // The temporary file together with 1% shows that the download is inside its read loop.
        waitFor { temp.exists() && activity.text(R.id.textViewStatus) == "1%" }
        // single also checks that exactly one download is registered.
        val download = DownloadRegistry.downloads.values.single()
        // Kept so the test can later check that this fragment gets no late updates.
        val fragment = activity.screen() as ModFragment

        activity.click(R.id.imageViewCancel)
        // Cancel has to go back to the list, delete the temporary file and detach the listeners,
        // all while the read is still blocked.
        waitFor { activity.screen() is MainFragment && !temp.exists() && download.listener == null }
        // Ends the stall. The server closes its socket, the blocked read returns, and the loop
        // exits on status 5.
        release.countDown()
        server.close()
        // Gives the download thread time to finish, then runs anything it posted to the main
        // looper.
        Thread.sleep(200)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(5, download.status)
        assertTrue(download.future!!.isCancelled)
        // Once DownloadRequest.run has finished, nothing of this download is left in the registry.
        assertTrue(DownloadRegistry.downloads.isEmpty())
        assertNull(DownloadState.liveState.value)
        // Cancel also resets the shared mod state, and the list again shows all three posts.
        assertFalse(ModState.loading)
        assertNull(ModState.currentMod)
        assertEquals(3, activity.rows(R.id.recyclerViewMain).size)
        // The stalled download's end reaches no screen
        assertEquals("Download", fragment.binding.download.text.toString())
    }
}
