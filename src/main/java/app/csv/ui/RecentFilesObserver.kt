package app.csv.ui

import android.content.ContentResolver
import android.content.Context
import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.util.Log
import android.view.View
import com.ellerel.csvfileviewer.activities.RecentlyViewedFileActivity
import room.scope.s
import app.model.CsvEntity
import java.io.File
import java.util.Collections

class RecentFilesObserver<T>(val activity: RecentlyViewedFileActivity) : s {

    /**
     * Drops recent entries whose file is gone, then passes the list to the adapter's differ and
     * toggles the empty-state text.
     */
    override fun a(recentFileList: Any) {
        val csvList = recentFileList as MutableList<CsvEntity>

        for (recentFilePath in csvList) {
            // From API 29 on, paths are treated as content URIs and checked by a query. Older
            // versions check the file path.
            if (Build.VERSION.SDK_INT >= 29){
                val uri = Uri.parse(recentFilePath.path)
                val context: Context = activity
                val contentResolver: ContentResolver = context.contentResolver
                var cursor: Cursor? = null

                // Any failure, including a null cursor hitting !!, counts as missing and deletes
                // the entry. The cursor is closed on every path.
                var fileExists: Boolean = try {
                    cursor = contentResolver.query(uri, arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID), null,  null, null)
                    cursor!!.count > 0
                } catch (e: Exception) {
                    Log.w("DocumentFile", "Failed query: $e")
                    false
                } finally {
                    cursor?.close()
                }
                if (!fileExists){
                    // Only the view model is told to delete. csvList keeps the entry.
                    activity.viewModel.deleteCsvFilePath(recentFilePath)
                }
            }else{
                val csvFile = File(recentFilePath.path)
                if (!csvFile.exists()) {
                    activity.viewModel.deleteCsvFilePath(recentFilePath)
                }
            }
        }

        // Hand the new list to the adapter's list differ
        val differ = activity.csvAdapter.e
        // The counter goes up on every call, even when the list is the same instance.
        val generation = ++differ.g
        val previousList = differ.e
        // Identity check: the same instance passed again is not resubmitted.
        if (csvList !== previousList) {
            val previousReadOnlyList = differ.f
            if (previousList == null) {
                differ.e = csvList
                differ.f = Collections.unmodifiableList(csvList)
                differ.a_4.c(0, csvList.size)
                differ.a(previousReadOnlyList, null)
            } else {
                // The generation value goes along with the old and new lists.
                differ.b.a.execute(c.q.c.d_2(differ, previousList, csvList, generation, null))
            }
        }

        // Visibility follows csvList as received, before any deletions.
        if (csvList.isNotEmpty()) {
            activity.tvNoRecentCSVFile.visibility = View.GONE
        } else {
            activity.tvNoRecentCSVFile.visibility = View.VISIBLE
        }
    }
}
