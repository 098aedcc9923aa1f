/*
 * Passes a tap on a row's options icon to the adapter's listener, with the captured file and the
 * whole row view.
 */
package app.adapters

import android.view.View

import java.io.File

class FileMoreOptionsClickListener internal constructor(
    private val holder: FileListAdapter.FileViewHolder,
    private val file: File, private val adapter: FileListAdapter, position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.listener.onMoreOptionsClick(file, holder.itemView)
    }
}
