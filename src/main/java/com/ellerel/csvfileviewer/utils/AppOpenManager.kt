/*
 * Listens to every activity's lifecycle to count started activities, and shows a preloaded
 * app-open ad when that count rises from zero. Only one ad is held at a time, in appOpenAd, and
 * fetchAd fills it. If the app comes to the foreground with no ad ready, or while an ad is already
 * showing, it fetches an ad instead of showing one.
 */
package com.ellerel.csvfileviewer.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle
import app.table.ui.AppOpenAdCallback
import com.ellerel.csvfileviewer.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

/**
 * Shows the app-open ad when the app comes to the foreground, and fetches the next one once it has
 * been dismissed (AppOpenAdCallback).
 */
class AppOpenManager(private val application: Application) : Application.ActivityLifecycleCallbacks {
    var appOpenAd: AppOpenAd? = null
    var isShowingAd = false
    private var startedActivities = 0

    init {
        application.registerActivityLifecycleCallbacks(this)
        fetchAd()
    }

    fun fetchAd() {
        // An ad that is held stays until it is used, so repeated calls never load a second one.
        if (appOpenAd != null) return
        AppOpenAd.load(application, application.getString(R.string.app_open_ad), AdRequest.Builder().build(),
            object : AppOpenAd.AppOpenAdLoadCallback() {
                override fun onAdLoaded(ad: AppOpenAd) {
                    appOpenAd = ad
                }
            })
    }

    private fun showAdIfAvailable(activity: Activity) {
        val ad = appOpenAd
        if (isShowingAd || ad == null) {
            fetchAd()
            return
        }
        // The callback is set before show, so this manager gets the ad's full-screen events.
        ad.fullScreenContentCallback = AppOpenAdCallback(this)
        ad.show(activity)
    }

    /**
     * Post-increment: the first start sees 0 and shows the ad, leaving the count at 1. A second
     * activity starting while the first is still started sees 1 and shows nothing.
     */
    override fun onActivityStarted(activity: Activity) {
        // Only the first started activity means the app came to the foreground.
        if (startedActivities++ == 0) showAdIfAvailable(activity)
    }

    /**
     * Only when every started activity has stopped does the count return to 0, which lets the next
     * start count as a new foreground.
     */
    override fun onActivityStopped(activity: Activity) {
        startedActivities--
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
