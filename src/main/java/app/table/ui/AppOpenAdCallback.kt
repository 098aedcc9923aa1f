package app.table.ui

import com.ellerel.csvfileviewer.utils.AppOpenManager
import d.d.b.a.a.a
import d.d.b.a.a.l

class AppOpenAdCallback(val appOpenManager: AppOpenManager) : l() {
    /**
     * Drops the current ad, clears isShowingAd, then requests a new one through fetchAd.
     */
    override fun a() {
        appOpenManager.appOpenAd=null

        appOpenManager.isShowingAd=false
        appOpenManager.fetchAd()
    }

    override fun b(adError: a) {
        // Nothing to do when the ad fails to show
    }

    override fun c() {
        appOpenManager.isShowingAd=true
    }
}
