/*
 * Passes a tap anywhere on a file row to the adapter's listener, with the File captured at bind
 * time.
 */
package app.adapters

import android.view.View

import java.io.File

class FileRowClickListener internal constructor(
    private val file: File, private val adapter: FileListAdapter, position: Int
) : View.OnClickListener {
    override fun onClick(view: View?) {
        adapter.listener.onFileClick(file)
    }
}
