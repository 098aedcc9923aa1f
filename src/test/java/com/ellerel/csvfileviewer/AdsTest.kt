/*
 * Robolectric tests of the ads around navigation. MainActivity's tiles and
 * RecentlyViewedFileActivity's rows wait for the interstitial before starting the next screen, and
 * still navigate when it can't be shown. The app-open ad shows on each return to the foreground
 * and is replaced, and the banner is sized to fit the screen.
 */
package com.ellerel.csvfileviewer

import android.widget.LinearLayout
import android.widget.RelativeLayout
import app.csv.ui.FileSelectListener
import app.model.CsvEntity
import com.ellerel.csvfileviewer.activities.ConvertedPdfFileActivity
import com.ellerel.csvfileviewer.activities.CSVFileViewerActivity
import com.ellerel.csvfileviewer.activities.MainActivity
import com.ellerel.csvfileviewer.activities.RecentlyViewedFileActivity
import com.ellerel.csvfileviewer.database.CSVDatabase
import com.google.android.gms.ads.AdView
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.io.File

@RunWith(RobolectricTestRunner::class)
class AdsTest : AppTest() {
    /**
     * Returns a set-up MainActivity only after its interstitial has loaded, so a tile tap goes
     * through the ad.
     */
    private fun loadedMain(): MainActivity {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitFor { main.interstitialAd != null }
        return main
    }

    @Test
    fun tilesNavigateWhenTheInterstitialIsDismissed() {
        val main = loadedMain()
        // With an ad loaded, the tap starts nothing right away; the recent files screen starts
        // only after waitFor.
        main.findViewById<RelativeLayout>(R.id.layoutRecentlyViewedFiles).performClick()
        assertNull(shadowOf(main).nextStartedActivity)
        waitFor { true }
        assertEquals(RecentlyViewedFileActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        waitFor { main.interstitialAd != null }
        main.findViewById<RelativeLayout>(R.id.layoutPDFAllFiles).performClick()
        waitFor { true }
        assertEquals(ConvertedPdfFileActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)

        // With no ad, the tap starts the screen at once, with no wait.
        main.clearAd()
        main.findViewById<RelativeLayout>(R.id.layoutRecentlyViewedFiles).performClick()
        assertEquals(RecentlyViewedFileActivity::class.java.name, shadowOf(main).nextStartedActivity.component!!.className)
    }

    @Test
    fun tileStaysPutWhenTheAdFailsToShow() {
        val main = loadedMain()
        // The activity is finishing, so the ad can't be shown here, and the tile must start
        // nothing at all.
        main.finish()
        main.findViewById<RelativeLayout>(R.id.layoutRecentlyViewedFiles).performClick()
        waitFor { true }
        assertNull(shadowOf(main).nextStartedActivity)
    }

    @Test
    fun chosenFileOpensWhenTheAdFailsToShow() {
        val main = loadedMain()
        // The held ad is shown ahead of time, so the show attempted when the file is chosen fails,
        // and the viewer must still start with the chosen path.
        main.interstitialAd!!.show(main)
        waitFor { true }
        FileSelectListener(main).onChoosePath("/storage/data.csv", null)
        waitFor { true }
        assertEquals("/storage/data.csv", shadowOf(main).nextStartedActivity.getStringExtra("path"))
    }

    private fun recentWithOneFile(): RecentlyViewedFileActivity {
        val app = RuntimeEnvironment.getApplication()
        val file = File(app.filesDir, "a.csv").apply { writeText("x\n1\n") }
        runBlocking { CSVDatabase.getInstance(app).csvEntityDao().insert(CsvEntity("a", file.absolutePath)) }
        // On SDK 28 a recent entry is a plain file path, so the a.csv written above counts as
        // present and gets a row.
        useSdk(28)
        val recent = Robolectric.buildActivity(RecentlyViewedFileActivity::class.java).setup().visible().get()
        waitFor { recent.recyclerView.childCount == 1 && recent.interstitialAd != null }
        return recent
    }

    @Test
    fun recentFileOpensWhenTheAdFailsToShow() {
        val recent = recentWithOneFile()
        // Two taps are already counted, so the next tap is the third, which goes through the
        // interstitial.
        recent.clickCount = 2
        recent.interstitialAd!!.show(recent)
        waitFor { true }
        recent.recyclerView.getChildAt(0).performClick()
        waitFor { true }
        assertEquals(CSVFileViewerActivity::class.java.name, shadowOf(recent).nextStartedActivity.component!!.className)
    }

    @Test
    fun everyThirdRecentFileTapGoesThroughTheInterstitial() {
        val recent = recentWithOneFile()
        // Taps one and two start the viewer at once. The test waits for the ad to load again
        // between taps, so the third tap has one to show.
        repeat(2) {
            recent.recyclerView.getChildAt(0).performClick()
            assertNotNull(shadowOf(recent).nextStartedActivity)
            waitFor { recent.interstitialAd != null }
        }
        recent.recyclerView.getChildAt(0).performClick()
        assertNull(shadowOf(recent).nextStartedActivity)
        waitFor { true }
        assertEquals(CSVFileViewerActivity::class.java.name, shadowOf(recent).nextStartedActivity.component!!.className)
        // The third tap resets the count to 0, so the cycle starts over.
        assertEquals(0, recent.clickCount)
    }

    @Test
    fun appOpenAdShowsOnForegroundAndTheNextIsFetched() {
        // The manager built in the application's onCreate; its first ad loads before any activity
        // starts.
        val manager = (RuntimeEnvironment.getApplication() as CsvFileViewerApplication).appOpenManager
        waitFor { manager.appOpenAd != null }
        val first = manager.appOpenAd
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        // Starting MainActivity is the first start, so the held ad is shown and a different one is
        // fetched to replace it.
        waitFor { manager.appOpenAd != null && manager.appOpenAd !== first }
        assertFalse(manager.isShowingAd)

        val second = manager.appOpenAd
        // Stopping brings the started count back to 0, so the next start counts as a new
        // foreground and uses the second ad.
        controller.pause().stop()
        controller.start()
        waitFor { manager.appOpenAd != null && manager.appOpenAd !== second }
        assertNotSame(first, manager.appOpenAd)
    }

    private fun bannerSize(qualifiers: String): Pair<Int, Int> {
        RuntimeEnvironment.setQualifiers(qualifiers)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val banner = main.findViewById<LinearLayout>(R.id.layoutAdContainer).getChildAt(0) as AdView
        assertEquals(main.getString(R.string.banner_ad), banner.adUnitId)
        return banner.adSize!!.width to banner.adSize!!.height
    }

    @Test
    fun bannerTakesTheAdaptiveSizeOfTheScreen() {
        // The width follows the screen's dp width; the height is expected to be 56 at 360dp and 90
        // at 800dp.
        assertEquals(360 to 56, bannerSize("w360dp-h640dp-mdpi"))
        assertEquals(800 to 90, bannerSize("w800dp-h1280dp-mdpi"))
    }
}
