/*
 * When the full-screen ad closes, this opens ConvertedPdfFileActivity from MainActivity and has
 * the activity clear and reload its ad.
 */
package app.csv.ui

import android.content.Intent
import com.ellerel.csvfileviewer.activities.ConvertedPdfFileActivity
import com.ellerel.csvfileviewer.activities.MainActivity
import com.google.android.gms.ads.FullScreenContentCallback

class ConvertedPdfCallback(val activity: MainActivity) : FullScreenContentCallback() {

    // Opens the converted PDF list, then reloads the ad
    override fun onAdDismissedFullScreenContent() {
        val intent = Intent(activity, ConvertedPdfFileActivity::class.java)

        // CLEAR_TOP reuses an existing instance of the target in the task by closing the
        // activities above it.
        intent.flags = Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_NEW_TASK
        activity.startActivity(intent)
        activity.clearAd()
        activity.loadAd()
    }
}
