package app.table.ui

import android.util.Log
import d.d.b.a.a.c_2
import com.google.android.gms.ads.LoadAdError

class BannerAdListener : c_2() {
    override fun C() {
    }

    override fun b() {
    }

    override fun g() {
    }


    /**
     * Only the failure callback does anything: it logs adError.b under dev_tag.
     */
    override fun c(adError: LoadAdError) {
        Log.d("dev_tag", "banner ad failed= ${adError.message}")
    }

    override fun f() {
    }

}
