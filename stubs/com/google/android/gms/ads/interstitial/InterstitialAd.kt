// Stand-in for the ad SDK's InterstitialAd (no ad service is reached): load reports a loaded ad on
// the main thread.
package com.google.android.gms.ads.interstitial

import android.content.Context
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenAd
import com.google.android.gms.ads.LoadAdError

class InterstitialAd private constructor(adUnitId: String) : FullScreenAd(adUnitId) {
    companion object {
        fun load(context: Context, adUnitId: String, request: AdRequest, callback: InterstitialAdLoadCallback) {
            deliver(InterstitialAd(adUnitId)) { callback.onAdLoaded(it) }
        }
    }
}

abstract class InterstitialAdLoadCallback {
    open fun onAdLoaded(interstitial: InterstitialAd) {}
    open fun onAdFailedToLoad(adError: LoadAdError) {}
}
