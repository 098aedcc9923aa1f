// Stand-in for the ad SDK's banner classes, under the short names that the app calls them by (no
// ad service is reached): MobileAds (o), AdView (i), AdSize (g_2) and AdListener (c_2).
package d.d.b.a.a

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.view.Gravity
import android.widget.TextView
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError

object o {
    /** Initialises the SDK and reports its status to the listener. */
    fun h(context: Context, listener: d.d.b.a.a.z.c_2) {
        Handler(Looper.getMainLooper()).post { listener.a(d.d.b.a.a.z.b_2()) }
    }
}

/** An ad size in dp; d_4 marks an adaptive size. */
class g_2(val width: Int, val height: Int) {
    var d_4 = false

    companion object {
        val q = g_2(320, 50)
    }
}

abstract class c_2 {
    open fun C() {}
    open fun b() {}
    open fun c(adError: LoadAdError) {}
    open fun f() {}
    open fun g() {}
}

/** A plain banner view of its ad size; loading reports to its listener on the main thread. */
class i(context: Context) : TextView(context) {
    var adUnitId: String = ""
    var adSize: g_2? = null
    var adListener: c_2? = null

    init {
        text = "Ad"
        gravity = Gravity.CENTER
        setBackgroundColor(Color.LTGRAY)
        setTextColor(Color.BLACK)
    }

    fun a(request: AdRequest) {
        Handler(Looper.getMainLooper()).post { adListener?.f() }
    }

    override fun onMeasure(widthMeasureSpec: Int, heightMeasureSpec: Int) {
        val size = adSize ?: return super.onMeasure(widthMeasureSpec, heightMeasureSpec)
        val density = resources.displayMetrics.density
        setMeasuredDimension((size.width * density).toInt(), (size.height * density).toInt())
    }
}
