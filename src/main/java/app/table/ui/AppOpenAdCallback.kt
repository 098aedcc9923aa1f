/*
 * Keeps the AppOpenManager's ad state in step with full-screen ad events: showing sets
 * isShowingAd, and dismissal clears the stored ad and the flag before calling fetchAd.
 */
package app.table.ui

import com.ellerel.csvfileviewer.utils.AppOpenManager
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback

class AppOpenAdCallback(val appOpenManager: AppOpenManager) : FullScreenContentCallback() {
    override fun onAdDismissedFullScreenContent() {
        appOpenManager.appOpenAd=null

        appOpenManager.isShowingAd=false
        appOpenManager.fetchAd()
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        // Nothing to do when the ad fails to show
    }

    override fun onAdShowedFullScreenContent() {
        appOpenManager.isShowingAd=true
    }
}
