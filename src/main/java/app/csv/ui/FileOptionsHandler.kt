package app.csv.ui

import android.view.Gravity
import android.view.View
import android.widget.PopupMenu

import com.ellerel.csvfileviewer.R
import com.ellerel.csvfileviewer.activities.RecentlyViewedFileActivity

import app.csv.adapter.CsvFileListener
import app.model.CsvEntity

import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

import java.io.File

class FileOptionsHandler internal constructor(private val activity: RecentlyViewedFileActivity) : CsvFileListener {

    override fun onMoreOptionsClick(csvEntity: CsvEntity, view: View) {
        showPopupMenu(view, csvEntity)
    }

    override fun onFileClick(csvEntity: CsvEntity) {
        // Every third file click is treated specially. The counter goes back to 0 at the end of
        // that third click.
        activity.clickCount += 1
        val interstitialAd = activity.interstitialAd
        // On the third click with an ad present, the ad is shown and the file is not opened
        // here. Otherwise the file opens immediately.
        if (activity.clickCount == 3 && interstitialAd != null) {
            interstitialAd.show(activity)
        } else {
            RecentlyViewedFileActivity.openCsvViewer(activity, csvEntity.path, csvEntity.title)
            RecentlyViewedFileActivity.resetInterstitialAd(activity)
            activity.loadAd()
        }
        // Open the file once the interstitial ad has been dismissed
        activity.interstitialAd?.fullScreenContentCallback = object : FullScreenContentCallback() {
            // Dismissal and a failure to show both open the file, then reset and load the next ad.
            override fun onAdDismissedFullScreenContent() {
                RecentlyViewedFileActivity.openCsvViewer(activity, csvEntity.path, csvEntity.title)
                RecentlyViewedFileActivity.resetInterstitialAd(activity)
                activity.loadAd()
            }

            override fun onAdFailedToShowFullScreenContent(error: AdError) {
                RecentlyViewedFileActivity.openCsvViewer(activity, csvEntity.path, csvEntity.title)
                RecentlyViewedFileActivity.resetInterstitialAd(activity)
                activity.loadAd()
            }
        }
        // The reset comes after the callback is set, so both checks see the same count.
        if (activity.clickCount == 3) activity.clickCount = 0
    }

    private fun showPopupMenu(anchor: View, csvEntity: CsvEntity) {
        val popupMenu: PopupMenu = PopupMenu(activity, anchor)
        popupMenu.inflate(R.menu.menu_file_option)
        // END aligns the popup with the anchor's end edge.
        popupMenu.setGravity(Gravity.END)
        popupMenu.show()
        // The file is not checked for existence here. The detail and share items act on this path
        // as-is.
        val file = File(csvEntity.path)
        popupMenu.setOnMenuItemClickListener(
            FileMenuListener(activity, csvEntity, file)
        )
    }
}
