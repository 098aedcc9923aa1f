/*
 * Lists the PDF files saved in this app's Documents folder and opens any of them, or a newly
 * picked PDF, in PdfViewerActivity. onCreate fills pdfFiles once from that folder, hands the same
 * list to FileListAdapter and calls updateEmptyState to show either the list or the empty message.
 * The adapter calls back into onFileClick and onMoreOptionsClick for each row. Every viewer launch
 * passes the file's Uri only through FileUriUtils.lastUri, so that field must be set before
 * startActivity. Deleting a file changes the disk, pdfFiles and the adapter together.
 */
package com.ellerel.csvfileviewer.activities

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Environment
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupMenu
import android.widget.ProgressBar
import android.widget.TextView

import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultCallback
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import app.adapters.FileListAdapter
import app.csv.ui.DismissDialogListener
import app.table.model.PdfFileModel
import app.table.ui.BannerAds
import app.table.ui.FileSizeFormatter
import app.table.ui.FileUriUtils

import com.ellerel.csvfileviewer.R

import com.obsez.android.lib.filechooser.ChooserDialog

import java.io.File
import java.text.SimpleDateFormat

class ConvertedPdfFileActivity : AppCompatActivity(), FileListAdapter.FileActionListener {

    lateinit var noRecentFilesView: TextView
    lateinit var recyclerView: RecyclerView
    lateinit var progressBar: ProgressBar
    lateinit var adapter: FileListAdapter
    /**
     * Backing list shared by reference with the adapter, so any change here must be followed by a
     * notify call on the adapter.
     */
    val pdfFiles = ArrayList<PdfFileModel>()

    /**
     * As a property initializer this registration runs while the activity is constructed, before
     * it is started, which registerForActivityResult requires.
     */
    val openDocumentLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult(),
        object : ActivityResultCallback<ActivityResult> {
            override fun onActivityResult(result: ActivityResult) {
                if (result.resultCode == RESULT_OK) {
                    val intent = result.data
                    intent?.data?.let {
                        // Keeps read access to the picked document after a restart; this throws
                        // SecurityException if the returned grant is not persistable.
                        contentResolver.takePersistableUriPermission(it, Intent.FLAG_GRANT_READ_URI_PERMISSION)
                        openPdfViewer(this@ConvertedPdfFileActivity, it)
                    }
                }
            }
        }
    )

    /**
     * The intent carries no extras; the viewer is given the Uri only through the shared
     * FileUriUtils.lastUri.
     */
    private fun openPdfViewer(activity: ConvertedPdfFileActivity, uri: Uri?) {
        FileUriUtils.lastUri = uri
        val intent = Intent(activity, PdfViewerActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        activity.startActivity(intent)
    }

    /**
     * Also hides the progress bar, so calling this marks the end of loading whether or not files
     * were found.
     */
    private fun updateEmptyState() {
        if (pdfFiles.isNotEmpty()) {
            recyclerView.visibility = View.VISIBLE
            noRecentFilesView.visibility = View.GONE
        } else {
            recyclerView.visibility = View.GONE
            noRecentFilesView.visibility = View.VISIBLE
        }
        progressBar.visibility = View.GONE
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_converted_pdf_file)

        // Window.statusBarColor only exists from API 21, and it needs
        // FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS to take effect.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
            window.statusBarColor = ContextCompat.getColor(this, R.color.colorPrimary)
        }

        recyclerView = findViewById(R.id.recyclerViewPDFFile)
        noRecentFilesView = findViewById(R.id.tvNoRecentCSVFile)
        progressBar = findViewById(R.id.progressBar)
        val btnPickPDF = findViewById<Button>(R.id.btnPickPDFFile)
        val adContainer = findViewById<LinearLayout>(R.id.layoutAdContainer)

        recyclerView.setHasFixedSize(true)
        recyclerView.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)

        BannerAds.setupBannerAd(this, adContainer)

        try {
            progressBar.visibility = View.VISIBLE
            // From Android 10 the app-specific external Documents directory is used, which needs
            // no storage permission; older versions use the shared public Documents directory. In
            // both cases the subfolder is named after the app_name string.
            val directoryForPdfFiles: File = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                File(getExternalFilesDir(Environment.DIRECTORY_DOCUMENTS), getString(R.string.app_name))
            } else {
                File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS), getString(R.string.app_name))
            }

            // List the files already saved in the app's documents folder
            directoryForPdfFiles.listFiles()?.let { files ->
                for (file in files) {
                    // listFiles returns null when the folder does not exist, which leaves the list
                    // empty. Every entry is added, with no check on extension or on whether it is
                    // a directory.
                    pdfFiles.add(PdfFileModel(file))
                }
            }

            // This only reads pdfFiles, so it is safe to call before the adapter has been created.
            updateEmptyState()
            adapter = FileListAdapter(pdfFiles, this)
            recyclerView.adapter = adapter
        } catch (e: Exception) {
            // Any failure while reading the folder is only logged.
            e.printStackTrace()
        }

        btnPickPDF.setOnClickListener {
            // Android 10 and later use the system document picker through the launcher. Older
            // versions browse the raw file system with ChooserDialog.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                val intent = Intent(Intent.ACTION_OPEN_DOCUMENT)
                intent.type = "application/pdf"
                intent.addCategory(Intent.CATEGORY_OPENABLE)
                // This sets, rather than adds to, the flags, replacing any existing ones.
                intent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                openDocumentLauncher.launch(intent)
            } else {
                val fileDialog = ChooserDialog(this@ConvertedPdfFileActivity)
                fileDialog.withStartFile(Environment.getExternalStorageDirectory().absolutePath)
                fileDialog.withStartFile(Environment.getExternalStorageState() + "/")
                // Restricts the listing to files with the pdf extension.
                fileDialog.withFilter(false, true, "pdf")

                fileDialog.displayPath(true)
                fileDialog.titleFollowsDir(true)

                fileDialog.customizePathView { pathView ->
                    pathView.gravity = Gravity.END
                }

                fileDialog.withChosenListener { path: String, file: File ->
                    val uri = Uri.fromFile(File(path))
                    openPdfViewer(this@ConvertedPdfFileActivity, uri)
                }

                // The dialog is built from the options set above before it is shown.
                fileDialog.build()
                fileDialog.show()
            }
        }
    }

    override fun onFileClick(file: File) {
        val uri = Uri.fromFile(file)
        FileUriUtils.lastUri = uri
        val intent = Intent(this, PdfViewerActivity::class.java)
        intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP
        startActivity(intent)
    }

    override fun onMoreOptionsClick(file: File, anchorView: View) {
        val popupMenu = PopupMenu(this, anchorView)
        popupMenu.inflate(R.menu.menu_file_option)
        popupMenu.gravity = Gravity.END
        // The listener is attached right after show; a click cannot arrive before this line runs.
        popupMenu.show()
        popupMenu.setOnMenuItemClickListener { item: MenuItem ->
            when (item.itemId) {
                R.id.menu_share_file -> {
                    // The authority must match a FileProvider declared in the manifest, and the
                    // file must lie under one of its configured paths, or getUriForFile throws
                    // IllegalArgumentException.
                    val uriOfConvertedFile = FileProvider.getUriForFile(
                        this@ConvertedPdfFileActivity,
                        packageName + ".provider",
                        file
                    )

                    val shareIntent = Intent(Intent.ACTION_SEND)
                    shareIntent.type = "application/pdf"
                    shareIntent.putExtra(Intent.EXTRA_STREAM, uriOfConvertedFile)
                    startActivity(Intent.createChooser(shareIntent, "Share PDF File via..."))
                }
                R.id.menu_file_detail -> {
                    val dialogView = LayoutInflater.from(this@ConvertedPdfFileActivity)
                        .inflate(R.layout.layout_file_detail, null)
                    val dialog = AlertDialog
                        .Builder(this@ConvertedPdfFileActivity).create()

                    dialog.setView(dialogView)

                    val tvFilePath = dialogView.findViewById<TextView>(R.id.tvFilePath)
                    val tvFileSize = dialogView.findViewById<TextView>(R.id.tvFileSize)
                    val tvFileLastModifiedDate = dialogView.findViewById<TextView>(R.id.tvFileLastModified)

                    val closeDialog = dialogView.findViewById<ImageView>(R.id.imgCloseDialog)

                    closeDialog.setOnClickListener(DismissDialogListener(dialog))
                    tvFilePath.text = file.absolutePath
                    tvFileSize.text = FileSizeFormatter.formatFileSize(file.length())

                    val fileLastModifiedDate = file.lastModified()
                    // The date is formatted as a two-digit day, short month name and four-digit
                    // year in the default locale; format accepts the Long because
                    // DateFormat.format takes any Number as epoch milliseconds.
                    val fileLastModifiedDateFormattedString = SimpleDateFormat("dd MMM yyyy")
                        .format(fileLastModifiedDate)
                    tvFileLastModifiedDate.text = fileLastModifiedDateFormattedString

                    dialog.show()
                }
                R.id.menu_open_file -> {
                    val uri = Uri.fromFile(file)
                    openPdfViewer(this@ConvertedPdfFileActivity, uri)
                }
                R.id.menu_delete_file -> {
                    if (file.exists()) {
                        file.delete()
                        // This finds the row by PdfFileModel equality on a freshly built instance,
                        // not by reference. The list is updated whatever file.delete returned.
                        pdfFiles.remove(PdfFileModel(file))
                        adapter.notifyDataSetChanged()
                        updateEmptyState()
                    }
                }
            }
            // Returns true for every item, so each click counts as handled, including ids not
            // matched above.
            true
        }
    }

    companion object {
        const val NO_FLAGS = 0
    }
}
