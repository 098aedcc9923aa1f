/*
 * Handles a path picked in the file chooser, and only names whose text after the first dot is
 * exactly "csv" are accepted. An accepted file is recorded in the view model and opened in the
 * viewer, with an interstitial ad shown first when interstitialAd is set. When an ad is shown, the
 * viewer opens from the ad's dismissed or failed-to-show callback, and each of these routes then
 * clears and reloads the ad.
 */
package app.csv.ui

import android.widget.Toast
import com.ellerel.csvfileviewer.activities.MainActivity
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.obsez.android.lib.filechooser.ChooserDialog
import app.model.CsvEntity
import java.io.File

class FileSelectListener(val activity: MainActivity) : ChooserDialog.Result {

    override fun onChoosePath(filePath: String, selectedFile: File?) {
        val file = File(filePath)

        var fileExtension: String
        // The extension is everything after the first dot, and the check is case-sensitive:
        // "data.backup.csv" gives "backup.csv", "DATA.CSV" gives "CSV", and both are rejected. A
        // leading dot, as in ".csv", gives an empty extension.
        val index = file.name.indexOf(".")

        fileExtension = if (index == -1 || index == 0) {
            ""
        } else {
            file.name.substring(index.plus(1))
        }

        if (fileExtension == "csv") {
            // Drops everything up to the first slash, then keeps the part before the first dot:
            // "/sdcard/a/report.csv" becomes "sdcard/a/report.csv" and then "sdcard/a/report".
            val position = filePath.indexOf("/")
            val separateName = filePath.substring(position.plus(1))


            val name = separateName.split(".")
            val csvFileName = name[0]

            val csvFilePath = CsvEntity(csvFileName, filePath)

            // The record is saved before any ad or viewer opens.
            activity.viewModel.insertCsvFilePath(csvFilePath)

            // With interstitialAd set, the viewer opens only from the ad callback below.
            // Otherwise it opens here right away.
            if (activity.interstitialAd != null) {
                activity.interstitialAd?.show(activity)
            } else {
                MainActivity.openCsvViewer(activity, filePath, csvFileName)
                activity.clearAd()
                activity.loadAd()
            }

            // The callback is attached only when interstitialAd is non-null, and it captures this
            // file's path and name.
            activity.interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
                override fun onAdDismissedFullScreenContent() {
                    MainActivity.openCsvViewer(activity, filePath, csvFileName)
                    activity.clearAd()
                    activity.loadAd()
                }

                // The viewer opens here too, and the ad is reloaded.
                override fun onAdFailedToShowFullScreenContent(adError: AdError) {
                    MainActivity.openCsvViewer(activity, filePath, csvFileName)
                    activity.clearAd()
                    activity.loadAd()
                }
            }

        } else {
            // Reached for any other extension, including names with no dot.
            Toast.makeText(
                activity,
                "Sorry, this file is not supported",
                Toast.LENGTH_SHORT
            ).show()
        }
    }
}
