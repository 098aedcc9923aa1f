/*
 * Handles four popup menu items for a recently viewed file: open it in the CSV viewer, show a
 * details dialog, share the file, or delete its record with an undo snackbar. Each branch uses the
 * CsvEntity's stored path and title, or the File built from that path. Every click is reported as
 * consumed.
 */
package app.csv.ui

import android.content.Intent
import android.graphics.Color
import android.net.Uri
import android.os.Build
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.widget.ImageView
import android.widget.PopupMenu
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.coordinatorlayout.widget.CoordinatorLayout
import androidx.core.content.FileProvider

import com.google.android.material.snackbar.Snackbar
import com.ellerel.csvfileviewer.R
import com.ellerel.csvfileviewer.activities.RecentlyViewedFileActivity

import app.model.CsvEntity
import app.table.ui.FileSizeFormatter

import java.io.File
import java.text.SimpleDateFormat

class FileMenuListener internal constructor(
    private val activity: RecentlyViewedFileActivity,
    private val csvEntity: CsvEntity,
    private val file: File
) : PopupMenu.OnMenuItemClickListener {

    override fun onMenuItemClick(item: MenuItem): Boolean {
        when (item.itemId) {
            R.id.menu_open_file -> {
                RecentlyViewedFileActivity.openCsvViewer(activity, csvEntity.path, csvEntity.title)
            }
            R.id.menu_file_detail -> {
                val view: View =
                    LayoutInflater.from(activity).inflate(R.layout.layout_file_detail, null)
                val builder: AlertDialog.Builder = AlertDialog.Builder(activity)
                val alertDialog = builder.create()
                alertDialog.setView(view)
                val tvFilePath = view.findViewById<TextView>(R.id.tvFilePath)
                val tvFileSize = view.findViewById<TextView>(R.id.tvFileSize)
                val tvFileLastModified = view.findViewById<TextView>(R.id.tvFileLastModified)
                // The close icon is given this dialog, so tapping it dismisses only this dialog.
                view.findViewById<ImageView>(R.id.imgCloseDialog).setOnClickListener(CloseDialogListener(alertDialog))
                //Populate the data
                tvFilePath.setText(file.absolutePath)
                tvFileSize.setText(FileSizeFormatter.formatFileSize(file.length()))
                // The last-modified time uses the same day, abbreviated month and year pattern as
                // the file list rows.
                val dateFormat = SimpleDateFormat("dd MMM yyyy")
                val fileLastModifiedDate = dateFormat.format(file.lastModified())
                tvFileLastModified.setText(fileLastModifiedDate)
                alertDialog.show()
            }
            R.id.menu_share_file -> {
                val path = csvEntity.path
                // On Android 10 (API 29) and later, the stored path is parsed directly as a URI
                // string. On earlier versions a content URI is built through FileProvider with the
                // authority "<package>.provider", which has to match the provider the app
                // declares.
                val uri =
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) Uri.parse(path)
                    else FileProvider.getUriForFile(
                        activity,
                        activity.packageName + ".provider",
                        File(path)
                    )

                val shareFileIntent = Intent(Intent.ACTION_SEND).apply {
                    // The wildcard MIME type lets any app that accepts a stream appear in the
                    // chooser.
                    type = "*/*"
                    putExtra(Intent.EXTRA_STREAM, uri)
                }

                activity.startActivity(Intent.createChooser(shareFileIntent, "Share CSV File via..."))
            }
            R.id.menu_delete_file -> {
                // The record is removed first; the undo action inserts the same CsvEntity back and
                // refreshes the activity's list adapter.
                RecentlyViewedFileActivity.getViewModel(activity).deleteCsvFilePath(csvEntity)
                // lateinit lets the undo listener, which is created before the snackbar, dismiss
                // it. The action can only run after snackbar is assigned below.
                lateinit var snackbar: Snackbar
                var listener = View.OnClickListener {
                    RecentlyViewedFileActivity.getViewModel(activity).insertCsvFilePath(csvEntity)
                    activity.csvAdapter.notifyDataSetChanged()
                    snackbar.dismiss()
                }
                snackbar = Snackbar.make(activity.coordinatorLayout, csvEntity.title, Snackbar.LENGTH_LONG)
                snackbar.setAction("Undo", listener)
                snackbar.setActionTextColor(Color.YELLOW)
                // Show the snackbar at the top of the coordinator layout
                val snackbarView = snackbar.view
                // The cast needs the snackbar view's layout params to be CoordinatorLayout params,
                // because only those carry the gravity changed next.
                val layoutParams = snackbarView.layoutParams as CoordinatorLayout.LayoutParams
                layoutParams.gravity = Gravity.TOP
                snackbarView.layoutParams = layoutParams
                snackbar.show()
            }
        }
        // Returning true marks the click as handled, even for a menu id that none of the branches
        // above matched.
        return true
    }
}
