/*
 * Looks up the tapped row's TableAction in the adapter's options at the bound position and reports
 * it to the adapter's listener.
 */
package app.adapters

import android.view.View

class TableOptionClickListener internal constructor(
    private val adapter: TableOptionAdapter,
    private val position: Int
) : View.OnClickListener {

    override fun onClick(v: View?) {
        adapter.listener.onOptionSelected(adapter.options[position].id)
    }
}
