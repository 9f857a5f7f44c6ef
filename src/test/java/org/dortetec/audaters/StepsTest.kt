/*
 * Takes a downloaded file through its steps (Unpack, Check, Open) on the mod page. The tests check
 * the progress bar and status text during a step, the rating dialog that follows Check, the
 * Minecraft import intent that Open starts, and the rating dialog's store link. stepTo waits for
 * each label to show and clicks through until it reaches the wanted one, so each test starts with
 * that step on offer.
 */
package org.dortetec.audaters

import android.content.Intent
import android.net.Uri
import android.os.Environment
import android.view.View
import android.widget.ProgressBar
import android.widget.RatingBar
import gyshile.armor.R
import org.dortetec.audaters.view.MainActivity
import org.dortetec.audaters.view.mod.ModFragment
import org.dortetec.audaters.view.rating.RatingFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class StepsTest : AppTest() {

    // Downloads Stone World's file and takes it through the steps up to the given label
    private fun stepTo(label: String): MainActivity = download(0).also { activity ->
        for (step in listOf("Unpack", "Check", "Open")) {
            // Waits for visibility as well as text, so the click below goes to a label that is
            // shown.
            waitFor { activity.text(R.id.textViewDownload) == step && activity.findViewById<View>(R.id.textViewDownload).visibility == View.VISIBLE }
            // Stops with the wanted label showing, without clicking it.
            if (step == label) break
            activity.click(R.id.textViewDownload)
        }
    }

    /**
     * The rating dialog is the last fragment in the nav host.
     */
    private fun MainActivity.rating() = navHost().childFragmentManager.fragments.last() as RatingFragment

    @Test
    fun unpackShowsProgressThenOffersCheck() {
        val activity = stepTo("Unpack")
        activity.click(R.id.textViewDownload)
        // Each ModLoader step takes 15 ms, so a value strictly between 0 and 100 shows the step is
        // partway through.
        waitFor { activity.findViewById<ProgressBar>(R.id.progressBarMod).progress in 1..99 }
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.textViewStatus).visibility)
        assertTrue(activity.text(R.id.textViewStatus)!!.endsWith("%"))
        // UnpackCallback offers Check once progress reaches 100.
        waitFor { activity.text(R.id.textViewDownload) == "Check" }
    }

    @Test
    fun checkShowsProgressThenOffersOpenAndRating() {
        val activity = stepTo("Check")
        activity.click(R.id.textViewDownload)
        waitFor { activity.findViewById<ProgressBar>(R.id.progressBarMod).progress in 1..99 }
        // At 100, CheckCallback shows Open and navigates to the rating dialog.
        waitFor { activity.text(R.id.textViewDownload) == "Open" }
        assertEquals(R.id.ratingFragment, activity.navHost().navController.currentDestination!!.id)
    }

    @Test
    fun openHandsFileToMinecraft() {
        val activity = stepTo("Open")
        // The dialog that opened after Check is closed first, so the click reaches the Download
        // label.
        activity.rating().dismiss()
        activity.click(R.id.textViewDownload)
        val intent = shadowOf(activity).nextStartedActivity
        val dir = activity.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS)!!.path
        assertEquals(Intent.ACTION_VIEW, intent.action)
        // The import link carries the absolute path of the saved file.
        assertEquals(Uri.parse("minecraft://?import=$dir/stone.mcworld"), intent.data)
    }

    @Test
    fun ratingOpensStoreForFourStarsOrMore() {
        val activity = stepTo("Open")
        val controller = activity.navHost().navController
        // 3 stars must open nothing and 4 stars must open the store. The first pass uses the
        // dialog that opened after Check.
        for ((stars, store) in listOf(3 to false, 4 to true)) {
            if (stars == 4) (activity.screen() as ModFragment).navigateToRating()
            waitFor { activity.screen() is RatingFragment }
            val rating = activity.rating()
            // Each new dialog starts with no stars.
            assertEquals(0f, rating.binding.ratingBar.rating)
            rating.binding.ratingBar.rating = stars.toFloat()
            rating.binding.textViewGiveRating.performClick()
            waitFor { controller.currentDestination!!.id == R.id.modFragment }
            val intent = shadowOf(activity).nextStartedActivity
            // RatingClickListener builds the market link from the app's package name.
            if (store) assertEquals(Uri.parse("market://details?id=gyshile.armor"), intent.data) else assertNull(intent)
        }
        (activity.screen() as ModFragment).navigateToRating()
        waitFor { activity.screen() is RatingFragment }
        // Cancel closes the dialog and leaves the mod page on its current step.
        activity.rating().binding.textViewCancel.performClick()
        waitFor { controller.currentDestination!!.id == R.id.modFragment }
        assertEquals("Open", activity.text(R.id.textViewDownload))
    }
}
