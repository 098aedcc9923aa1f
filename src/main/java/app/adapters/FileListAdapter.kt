/*
 * Shows a list of files in a RecyclerView, one row per PdfFileModel, with the file name minus its
 * extension and a "size, date" detail line. Each bind attaches two click listeners that hold the
 * row's File and this adapter. Taps on a row and taps on its options icon are both passed back to
 * the FileActionListener given at construction.
 */
package app.adapters

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.ellerel.csvfileviewer.R

import app.table.model.PdfFileModel
import app.table.ui.FileSizeFormatter

import java.io.File
import java.text.SimpleDateFormat

/**
 * pdfFiles is read by position on every bind, so a change to the list appears only after the
 * adapter is notified.
 */
class FileListAdapter(
    internal val pdfFiles: ArrayList<PdfFileModel>,
    internal val listener: FileActionListener
) : RecyclerView.Adapter<FileListAdapter.FileViewHolder>() {

    override fun getItemCount(): Int {
        return pdfFiles.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, viewType: Int): FileViewHolder {
        val view: View? = LayoutInflater.from(viewGroup.context)
            .inflate(R.layout.layout_pdf_file_row, viewGroup, false)
        return FileViewHolder(view!!)
    }

    override fun onBindViewHolder(holder: FileViewHolder, position: Int) { // retrieve the file from the list
        val file = pdfFiles[position].file
        val fileName = file.name
        // The name is cut at its last dot, so "report.v2.pdf" shows as "report.v2".
        holder.fileName.text = fileName.substring(0, fileName.lastIndexOf("."))
        val formattedFileSize: String = FileSizeFormatter.formatFileSize(file.length())
        // The last-modified time in milliseconds is formatted as a two-digit day, an abbreviated
        // month name and a four-digit year.
        val dateFormat = SimpleDateFormat("dd MMM yyyy")
        val fileLastModifiedDate = dateFormat.format(file.lastModified())
        val fileSizeAndDate = "$formattedFileSize, $fileLastModifiedDate"
        holder.fileDetail.text = fileSizeAndDate
        // New listeners are created on each bind, so a recycled holder always reports the file
        // that is currently bound to it.
        holder.moreOptions.setOnClickListener(FileMoreOptionsClickListener(holder, file, this, position))
        holder.itemView.setOnClickListener(FileRowClickListener(file, this, position))
    }

    /**
     * onMoreOptionsClick receives the row's root view and not the tapped icon, so the implementer
     * can use the whole row as an anchor.
     */
    interface FileActionListener {
        fun onMoreOptionsClick(file: File, view: View)
        fun onFileClick(file: File)
    }

    inner class FileViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val fileName: TextView = itemView.findViewById(R.id.tvFileName)
        val fileDetail: TextView = itemView.findViewById(R.id.tvFileSize)
        val moreOptions: ImageView = itemView.findViewById(R.id.imgMoreOptions)
    }
}
