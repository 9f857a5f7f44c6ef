package org.dortetec.audaters

import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.PicassoProvider
import gyshile.armor.R
import java.net.URL
import java.net.URLStreamHandler
import java.time.Duration
import org.dortetec.audaters.view.MainActivity
import org.dortetec.audaters.view.mod.ModFragment
import org.junit.Before
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import state.ModState
import wordpress.WordPress

/**
 * Starts MainActivity as Robolectric, the app's host, does, with the app's https requests sent to the
 * WordPress stand-in (path and query kept); routing.port may point them elsewhere.
 */
@RunWith(RobolectricTestRunner::class)
abstract class AppTest {
    class Local : URLStreamHandler() {
        override fun openConnection(url: URL) =
            URL("http", "127.0.0.1", System.getProperty("routing.port").toInt(), url.file).openConnection()
                .also { System.setProperty("routing.path", url.path) }
    }

    @Before
    fun route() {
        // The factory can be set once per JVM, and each sandbox has its own copy of this class.
        if (System.getProperty("routing.port") == null)
            URL.setURLStreamHandlerFactory { if (it == "https") Local() else null }
        System.setProperty("routing.port", "${WordPress.start()}")
        Robolectric.setupContentProvider(PicassoProvider::class.java, "gyshile.armor.com.squareup.picasso")
        ModState.mods = emptyList()
    }

    fun launch() = Robolectric.buildActivity(MainActivity::class.java).setup()

    // Runs the main looper while background threads work, until the condition holds.
    fun waitFor(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 10_000
        while (!condition()) {
            check(System.currentTimeMillis() < end) { "timed out" }
            Thread.sleep(10)
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))
        }
    }

    fun MainActivity.navHost() = supportFragmentManager.findFragmentById(R.id.navHostFragment) as NavHostFragment
    fun MainActivity.screen() = navHost().childFragmentManager.fragments.last()
    fun MainActivity.rows(id: Int): List<View> =
        findViewById<RecyclerView?>(id)?.run { (0 until childCount).map(::getChildAt) }.orEmpty()
    fun MainActivity.click(id: Int) = findViewById<View>(id).performClick()
    fun MainActivity.text(id: Int) = findViewById<TextView?>(id)?.text?.toString()

    fun openList(): MainActivity = launch().get().also { activity ->
        waitFor { activity.rows(R.id.recyclerViewMain).isNotEmpty() }
    }

    fun openMod(row: Int): MainActivity = openList().also {
        it.rows(R.id.recyclerViewMain)[row].performClick()
        waitFor { it.screen() is ModFragment }
    }

    // Opens Stone World and downloads one of its files
    fun download(file: Int): MainActivity = openMod(1).also {
        it.click(R.id.textViewDownload)
        waitFor { it.rows(R.id.recyclerViewFiles).size == 2 }
        it.rows(R.id.recyclerViewFiles)[file].performClick()
    }
}
