// Stand-in for the ad SDK's full-screen ads (no ad service is reached): an ad is shown once. Show
// reports on the main thread, so a callback set right after show is the one told; the ad counts as
// shown and then dismissed at once. Showing it again, or on a finishing activity, fails.
package com.google.android.gms.ads

import android.app.Activity
import android.os.Handler
import android.os.Looper

abstract class FullScreenAd(val adUnitId: String) {
    var fullScreenContentCallback: FullScreenContentCallback? = null
    private var shown = false

    fun show(activity: Activity) {
        val failure = when {
            shown -> "The ad has already been shown."
            activity.isFinishing -> "The activity is finishing."
            else -> null
        }
        shown = true
        Handler(Looper.getMainLooper()).post {
            val callback = fullScreenContentCallback ?: return@post
            if (failure != null) {
                callback.onAdFailedToShowFullScreenContent(AdError(1, failure))
            } else {
                callback.onAdShowedFullScreenContent()
                callback.onAdDismissedFullScreenContent()
            }
        }
    }

    companion object {
        internal fun <T> deliver(ad: T, onLoaded: (T) -> Unit) {
            Handler(Looper.getMainLooper()).post { onLoaded(ad) }
        }
    }
}
