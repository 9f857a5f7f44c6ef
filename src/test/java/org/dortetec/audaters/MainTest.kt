/*
 * Checks the main list screen: which posts it shows and in what order, the request path for each
 * locale, reuse of a loaded list when the server cannot be reached, the snackbar after a failed
 * request, and back leaving the app. Unreachable servers come from deadPort, whose port is already
 * closed when the app connects. Each test starts from an empty ModState.mods, which AppTest resets
 * before each test.
 */
package org.dortetec.audaters

import android.widget.TextView
import gyshile.armor.R
import java.net.ServerSocket
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.annotation.Config
import state.ModState

class MainTest : AppTest() {
    private fun titles(activity: org.dortetec.audaters.view.MainActivity) =
        activity.rows(R.id.recyclerViewMain).map { it.findViewById<TextView>(R.id.textViewModItemTitle).text.toString() }

    @Test
    fun listShowsIncludedPostsInIncludeOrder() {
        val activity = openList()
        assertEquals(listOf("Sky Guide", "Stone World", "Grass Pack"), titles(activity))
        // AppTest.Local records the path of each https URL it reroutes, so this checks the path
        // the app actually requested.
        assertEquals("/wp-json/wp/v2/posts", System.getProperty("routing.path"))
        assertEquals(3, ModState.mods.size)
    }

    /**
     * Under the ru qualifier, the same request must use the ru path prefix.
     */
    @Test
    @Config(qualifiers = "ru")
    fun russianLocaleReadsRussianSite() {
        openList()
        assertEquals("/ru/wp-json/wp/v2/posts", System.getProperty("routing.path"))
    }

    @Test
    fun secondVisitReusesLoadedList() {
        openList()
        // Nothing listens on this port now, so the rows must come from the ModState.mods stored by
        // the first launch.
        System.setProperty("routing.port", "${deadPort()}")
        val activity = launch().get()
        waitFor { activity.rows(R.id.recyclerViewMain).isNotEmpty() }
        assertEquals(listOf("Sky Guide", "Stone World", "Grass Pack"), titles(activity))
    }

    @Test
    fun failedRequestShowsLoadingError() {
        System.setProperty("routing.port", "${deadPort()}")
        val activity = launch().get()
        // The snackbar comes from ModsCallback's error branch and uses the loading_error string.
        waitFor { activity.findViewById<TextView?>(R.id.snackbar_text) != null }
        assertEquals("Loading error", activity.text(R.id.snackbar_text))
        assertTrue(activity.rows(R.id.recyclerViewMain).isEmpty())
    }

    @Test
    fun backOnMainScreenFinishesApp() {
        val activity = openList()
        activity.onBackPressedDispatcher.onBackPressed()
        assertTrue(activity.isFinishing)
    }

    /**
     * Binds a free port and closes it at once, so later connections to it are refused.
     */
    private fun deadPort() = ServerSocket(0).use { it.localPort }
}
