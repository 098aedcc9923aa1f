/*
 * Tests the recently viewed list against the Room store. Stored entries are listed and reopened,
 * and entries whose file is gone are deleted from the store. Deleting offers undo through a
 * snackbar, and the row menu opens, shares and shows details. Entries point at documents served by
 * TestDocumentsProvider, which is registered before each test.
 */
package com.ellerel.csvfileviewer

import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.model.CsvEntity
import com.ellerel.csvfileviewer.activities.CSVFileViewerActivity
import com.ellerel.csvfileviewer.activities.RecentlyViewedFileActivity
import com.ellerel.csvfileviewer.database.CSVDatabase
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowPopupMenu
import java.io.File

@RunWith(RobolectricTestRunner::class)
class RecentFilesTest : AppTest() {
    private val app get() = RuntimeEnvironment.getApplication()
    private val dao get() = CSVDatabase.getInstance(app).csvEntityDao()

    @Before
    fun registerDocuments() = TestDocumentsProvider.register()

    /**
     * Inserts inside runBlocking, so every row is stored before the test goes on.
     */
    private fun store(vararg entries: CsvEntity) = runBlocking { entries.forEach { dao.insert(it) } }

    /**
     * Reads the current titles from getAll, sorted so comparisons ignore the order they are stored
     * in.
     */
    private fun stored() = dao.getAll().await { true }.map { it.title }.sorted()

    private fun openList(rows: Int): RecentlyViewedFileActivity {
        val activity = Robolectric.buildActivity(RecentlyViewedFileActivity::class.java).setup().visible().get()
        waitFor { activity.recyclerView.childCount == rows }
        return activity
    }

    /**
     * A row is found through its title text, and that text's parent is taken as the row view.
     */
    private fun RecentlyViewedFileActivity.row(title: String): View =
        recyclerView.findAll(TextView::class.java).first { it.text == title }.parent as View

    private fun menuItem(activity: RecentlyViewedFileActivity, title: String, item: Int) {
        activity.row(title).findViewById<ImageView>(R.id.imgMoreOptions).performClick()
        val popup = ShadowPopupMenu.getLatestPopupMenu()
        shadowOf(popup).onMenuItemClickListener.onMenuItemClick(popup.menu.findItem(item))
        waitFor { true }
    }

    /**
     * These paths are content URI strings of provider documents, not file paths.
     */
    private val sales = CsvEntity("sales", TestDocumentsProvider.document("sales.csv", "a,b\n1,2\n").toString())
    private val costs = CsvEntity("costs", TestDocumentsProvider.document("costs.csv", "c,d\n3,4\n").toString())

    @Test
    fun storedFilesAreListedAndReopened() {
        store(sales, costs)
        val activity = openList(2)
        assertEquals(View.GONE, activity.emptyView.visibility)
        activity.row("costs").performClick()
        val opened = shadowOf(activity).nextStartedActivity
        assertEquals(CSVFileViewerActivity::class.java.name, opened.component!!.className)
        assertEquals("costs", opened.getStringExtra("fileName"))
        // The viewer receives a readable file path holding the document's text, not the content
        // URI itself.
        assertEquals("c,d\n3,4\n", File(opened.getStringExtra("path")!!).readText())
    }

    @Test
    fun entriesWhoseFileIsGoneAreRemoved() {
        // The second URI names a document the provider was never given, so it counts as gone.
        store(sales, CsvEntity("gone", "content://${TestDocumentsProvider.AUTHORITY}/gone.csv"))
        openList(1)
        // Opening the list deletes the gone entry from the store, not just from the screen.
        waitFor { stored() == listOf("sales") }

        useSdk(28)
        val kept = File(app.filesDir, "kept.csv").apply { writeText("x\n1\n") }
        // lost.csv is never written, so on SDK 28 that entry is removed as well.
        store(CsvEntity("kept", kept.absolutePath), CsvEntity("lost", File(app.filesDir, "lost.csv").absolutePath))
        // Before Android 10 an entry is a file path, so the content URI counts as gone too.
        waitFor { stored() == listOf("kept") }
    }

    @Test
    fun emptyListShowsItsText() {
        val activity = Robolectric.buildActivity(RecentlyViewedFileActivity::class.java).setup().get()
        waitFor { activity.emptyView.visibility == View.VISIBLE }
    }

    @Test
    fun deleteLeavesTheListAndUndoPutsItBack() {
        store(sales, costs)
        val activity = openList(2)
        menuItem(activity, "sales", R.id.menu_delete_file)
        // Delete removes the entry from both the store and the list before any undo.
        waitFor { stored() == listOf("costs") && activity.recyclerView.childCount == 1 }

        val snackbarText = activity.coordinatorLayout.findAll(TextView::class.java)
        val undo = snackbarText.first { it.text.toString().equals("Undo", ignoreCase = true) }
        // The snackbar shows the deleted title next to its Undo action.
        assertEquals(listOf("sales"), snackbarText.filter { it.text == "sales" }.map { it.text.toString() })
        undo.performClick()
        // Undo inserts the entry again, so the store and the list are both back to two.
        waitFor { stored() == listOf("costs", "sales") && activity.recyclerView.childCount == 2 }
    }

    @Test
    fun menuOpensShowsDetailsAndShares() {
        store(costs)
        val activity = openList(1)
        menuItem(activity, "costs", R.id.menu_open_file)
        assertEquals("costs", shadowOf(activity).nextStartedActivity.getStringExtra("fileName"))

        menuItem(activity, "costs", R.id.menu_share_file)
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        @Suppress("DEPRECATION")
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        // Sharing passes the stored path string as the stream URI, unchanged.
        assertEquals(costs.path, send.getParcelableExtra<android.net.Uri>(Intent.EXTRA_STREAM).toString())

        menuItem(activity, "costs", R.id.menu_file_detail)
        val details = ShadowDialog.getLatestDialog() as AlertDialog
        // The detail dialog shows the stored path as an absolute file path, and its close icon
        // dismisses the dialog.
        assertEquals(File(costs.path).absolutePath, details.findViewById<TextView>(R.id.tvFilePath)!!.text.toString())
        details.findViewById<ImageView>(R.id.imgCloseDialog)!!.performClick()
        assertFalse(details.isShowing)
    }
}
