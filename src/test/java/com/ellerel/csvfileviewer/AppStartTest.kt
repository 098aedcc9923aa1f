/*
 * Tests the path from launcher to main screen using time alone. The splash is built from the
 * launch intent, the main looper's clock is moved past three seconds, and the screen the splash
 * starts is checked for its three tile labels.
 */
package com.ellerel.csvfileviewer

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.ellerel.csvfileviewer.activities.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/**
 * Starts the app from the manifest's launcher activity, as the README's start command does, and
 * prints the screen that shows once the splash's three seconds have passed.
 */
@RunWith(RobolectricTestRunner::class)
class AppStartTest {
    @Test
    fun launcherShowsMainScreenAfterThreeSeconds() {
        val context = RuntimeEnvironment.getApplication()
        // The launcher comes from the package manager, so the test follows whichever activity the
        // manifest marks as the launcher.
        val launch = context.packageManager.getLaunchIntentForPackage(context.packageName)!!
        @Suppress("UNCHECKED_CAST")
        val launcher = Class.forName(launch.component!!.className) as Class<Activity>
        val splash = Robolectric.buildActivity(launcher, launch).setup().get()
        // After 2900 ms the splash is still up. Another 200 ms brings the total to 3100 ms, past
        // the three seconds, and by then it is finishing.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2900))
        assertFalse(splash.isFinishing)

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200))
        assertTrue(splash.isFinishing)
        val next: Intent = shadowOf(splash).nextStartedActivity
        assertEquals(MainActivity::class.java.name, next.component?.className)

        val main = Robolectric.buildActivity(MainActivity::class.java, next).setup().visible().get()
        val texts = ArrayList<String>()
        collectTexts(main.window.decorView, texts)
        println("Screen: ${main.javaClass.simpleName}")
        texts.forEach { println("  $it") }
        assertTrue(texts.containsAll(listOf("Pick a CSV File", "PDF Files", "Recently Viewed Files")))
    }

    private fun collectTexts(view: View, texts: MutableList<String>) {
        // A hidden view is skipped along with all its children, and empty texts are dropped, so
        // only visible, non-empty text is collected.
        if (view.visibility != View.VISIBLE) return
        if (view is TextView && view.text.isNotEmpty()) texts.add(view.text.toString())
        if (view is ViewGroup) for (i in 0 until view.childCount) collectTexts(view.getChildAt(i), texts)
    }
}
