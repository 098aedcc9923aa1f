/*
 * Binds each CsvEntity to a row that shows its title and path, and sends row taps and more-options
 * taps to the CsvFileListener passed in at construction. List updates are compared by
 * CsvEntityDiff, so the owner submits whole lists and only rows whose path or contents changed are
 * bound again.
 */
package app.listing.csv.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import app.csv.adapter.CsvFileListener
import app.model.CsvEntity
import com.ellerel.csvfileviewer.R

/**
 * Lists the recent files: title, path and the more-options icon; taps go to the listener.
 */
class CsvFileAdapter(private val listener: CsvFileListener) :
    ListAdapter<CsvEntity, CsvFileAdapter.CsvFileViewHolder>(CsvEntityDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): CsvFileViewHolder {
        // The row is inflated against the parent to get its layout params but is not attached,
        // because RecyclerView attaches it itself.
        val view = LayoutInflater.from(parent.context).inflate(R.layout.layout_pdf_file_row, parent, false)
        return CsvFileViewHolder(view)
    }

    override fun onBindViewHolder(holder: CsvFileViewHolder, position: Int) {
        val csvEntity = getItem(position)
        holder.title.text = csvEntity.title
        holder.detail.text = csvEntity.path
        // The listener receives the whole row view, not the icon, along with the entity.
        holder.moreOptions.setOnClickListener { listener.onMoreOptionsClick(csvEntity, holder.itemView) }
        holder.itemView.setOnClickListener { listener.onFileClick(csvEntity) }
    }

    class CsvFileViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val title: TextView = itemView.findViewById(R.id.tvFileName)
        val detail: TextView = itemView.findViewById(R.id.tvFileSize)
        val moreOptions: ImageView = itemView.findViewById(R.id.imgMoreOptions)
    }

    object CsvEntityDiff : DiffUtil.ItemCallback<CsvEntity>() {
        /**
         * Rows are matched by path, so an entry with a new title but the same path is treated as
         * an update to one row, not a removal plus an insertion.
         */
        override fun areItemsTheSame(oldItem: CsvEntity, newItem: CsvEntity) = oldItem.path == newItem.path
        override fun areContentsTheSame(oldItem: CsvEntity, newItem: CsvEntity) = oldItem == newItem
    }
}
