/*
 * Builds an anchored adaptive banner for an activity. It starts the Mobile Ads SDK, adds a new
 * AdView to the given container, sets the unit id from resources and works out a size in dp from
 * the container or screen width. It then loads a request and attaches BannerAdListener after the
 * load call. A container that has not been laid out yet has width 0, so the screen width is used
 * instead.
 */
package app.table.ui

import android.app.Activity
import android.content.res.Resources
import android.util.DisplayMetrics
import android.view.Display
import android.view.WindowManager
import android.widget.LinearLayout
import com.ellerel.csvfileviewer.R
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.MobileAds
import com.google.android.gms.ads.initialization.InitializationStatus
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener

object BannerAds {

    fun setupBannerAd(activity: Activity, layoutAdContainer: LinearLayout) {
        MobileAds.initialize(activity, object : OnInitializationCompleteListener {
            override fun onInitializationComplete(status: InitializationStatus) {
                // Do nothing here
            }

        })

        val bannerAd = AdView(activity).apply {
            layoutAdContainer.addView(this)
            adUnitId = activity.getString(R.string.banner_ad)

            // Compute adaptive banner ad size.
            val windowManager: WindowManager = activity.windowManager
            val display: Display = windowManager.defaultDisplay
            val outMetrics: DisplayMetrics = DisplayMetrics()
            display.getMetrics(outMetrics)
            val density: Float = outMetrics.density

            var adWidthPixels = layoutAdContainer.width.toFloat()
            if (adWidthPixels == 0f) {
                adWidthPixels = outMetrics.widthPixels.toFloat()
            }

            // Converts pixels to dp: 1080 px at density 3 gives 360 dp.
            val adWidth = (adWidthPixels / density).toInt()

            // Anchored adaptive size for the current orientation; height is capped at 15% of the screen height.
            val appResources: Resources? = (activity.applicationContext ?: activity).resources
            // Screen height in dp. It is -1 when the metrics or configuration are missing, which
            // selects the fixed BANNER size.
            val screenHeight = if (appResources?.displayMetrics != null && appResources.configuration != null) {
                Math.round(appResources.displayMetrics.heightPixels / appResources.displayMetrics.density)
            } else {
                -1
            }
            val size = if (screenHeight == -1) {
                // Fallback size when the screen metrics are unavailable
                AdSize.BANNER
            } else {
                // The cap is 15% of the screen height but at most 90 dp: a 640 dp screen gives
                // min(90, 96) = 90.
                val maxHeight = Math.min(90, Math.round(screenHeight * 0.15f))
                // Height scales with width in bands. A width of 360 dp falls to the last case,
                // round(360 / 320 * 50) = 56.
                val height = when {
                    adWidth > 655 -> Math.round(adWidth / 728.0f * 90.0f)
                    adWidth > 632 -> 81
                    adWidth > 526 -> Math.round(adWidth / 468.0f * 60.0f)
                    adWidth > 432 -> 68
                    else -> Math.round(adWidth / 320.0f * 50.0f)
                }
                // The height is clamped to the cap, then raised to at least 50 dp, so a 360 dp
                // width on that screen yields 360 x 56.
                AdSize(adWidth, Math.max(Math.min(height, maxHeight), 50))
            }
            size.isAdaptive = true

            adSize = size
        }
        bannerAd.loadAd(
            AdRequest.Builder().build()
        )

        bannerAd.adListener=BannerAdListener()
    }
}
