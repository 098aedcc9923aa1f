package app.table.ui

import android.util.Log
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.LoadAdError

class BannerAdListener : AdListener() {
    override fun onAdClicked() {
    }

    override fun onAdClosed() {
    }

    override fun onAdOpened() {
    }


    /**
     * Only the failure callback does anything: it logs the error's message under dev_tag.
     */
    override fun onAdFailedToLoad(adError: LoadAdError) {
        Log.d("dev_tag", "banner ad failed= ${adError.message}")
    }

    override fun onAdLoaded() {
    }

}
