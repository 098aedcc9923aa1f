/*
 * Prunes recently viewed CSV entries whose files are gone, then shows the list in
 * RecentlyViewedFileActivity. On Android 10 and later each stored path is parsed as a URI and
 * checked with a content query, while on older versions it is checked as a plain file path.
 * Missing entries are deleted through the view model, and the empty view is shown only when the
 * received list is empty.
 */
package app.csv.ui

import android.database.Cursor
import android.net.Uri
import android.os.Build
import android.provider.DocumentsContract
import android.util.Log
import android.view.View
import com.ellerel.csvfileviewer.activities.RecentlyViewedFileActivity
import androidx.lifecycle.Observer
import app.model.CsvEntity
import java.io.File

class RecentFilesObserver<T>(val activity: RecentlyViewedFileActivity) : Observer<Any> {

    override fun onChanged(recentFileList: Any) {
        val csvList = recentFileList as MutableList<CsvEntity>

        for (recentFilePath in csvList) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q){
                val uri = Uri.parse(recentFilePath.path)
                var cursor: Cursor? = null

                // Any exception, including a null cursor hitting !!, counts as missing, as does a
                // query with zero rows. The cursor is closed either way.
                val fileExists: Boolean = try {
                    cursor = activity.contentResolver.query(uri, arrayOf(DocumentsContract.Document.COLUMN_DOCUMENT_ID), null,  null, null)
                    cursor!!.count > 0
                } catch (e: Exception) {
                    Log.w("DocumentFile", "Failed query: $e")
                    false
                } finally {
                    cursor?.close()
                }
                if (!fileExists){
                    // Only the stored record is deleted here. csvList keeps the entry, so it is
                    // still in the list submitted below.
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
        activity.csvAdapter.submitList(csvList)

        if (csvList.isNotEmpty()) {
            activity.emptyView.visibility = View.GONE
        } else {
            activity.emptyView.visibility = View.VISIBLE
        }
    }
}
