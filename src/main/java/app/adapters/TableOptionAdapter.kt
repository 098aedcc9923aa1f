/*
 * Lists table actions as rows with an icon and a label, and tints each row's background from the
 * colour list shared in SelectionState. A tap on a row goes through TableOptionClickListener,
 * which looks up that row's TableAction and hands it to the TableOptionListener. The tint a row
 * gets depends on the order in which rows are bound, not on their adapter positions.
 */
package app.adapters

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView

import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.ellerel.csvfileviewer.R

import app.table.model.TableAvailableOption
import app.table.ui.SelectionState
import app.table.ui.TableAction

class TableOptionAdapter(
    internal val options: ArrayList<TableAvailableOption>,
    internal val listener: TableOptionListener
) :
    RecyclerView.Adapter<TableOptionAdapter.TableOptionViewHolder>() {

    /**
     * Counts the rows tinted so far and picks the next colour. It is reset to 0 once it reaches
     * options.size, so it follows bind order and not position.
     */
    private var colorIndex = 0

    override fun getItemCount(): Int {
        return options.size
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): TableOptionViewHolder {
        val itemView = LayoutInflater.from(parent.context)
            .inflate(R.layout.layout_table_option_row, parent, false)
        return TableOptionViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: TableOptionViewHolder, position: Int) {
        holder.optionName.text = options[position].text
        holder.optionIcon.setImageResource(options[position].icon)
        // Example with 3 options: the first three binds tint with colours 0, 1 and 2. The fourth
        // bind finds colorIndex equal to 3, resets it to 0 and applies no new tint to that row.
        if (colorIndex < options.size) {
            // The background is wrapped and mutated so that this row gets its own drawable
            // instance, and the tint does not reach other views that share the drawable's state.
            val bgShape: Drawable =
                DrawableCompat.wrap(holder.optionLayout.getBackground()).mutate()
            // Each bind that tints a row appends these ten colours to the shared list, but only
            // the entry at colorIndex is read here.
            SelectionState.optionColors.add(Color.parseColor("#FF5722"))
            SelectionState.optionColors.add(Color.parseColor("#f44336"))
            SelectionState.optionColors.add(Color.parseColor("#2196f3"))
            SelectionState.optionColors.add(Color.parseColor("#3f51b5"))
            SelectionState.optionColors.add(Color.parseColor("#009688"))
            SelectionState.optionColors.add(Color.parseColor("#00bcd4"))
            SelectionState.optionColors.add(Color.parseColor("#ff9800"))
            SelectionState.optionColors.add(Color.parseColor("#757575"))
            SelectionState.optionColors.add(Color.parseColor("#795548"))
            SelectionState.optionColors.add(Color.parseColor("#607d8b"))

            DrawableCompat.setTint(
                bgShape,
                SelectionState.optionColors[colorIndex]
            )
            colorIndex += 1
        } else if (colorIndex == options.size) {
            colorIndex = 0
        }
        // The position is captured now; the listener reads options at that index when the row is
        // clicked.
        holder.itemView.setOnClickListener(
            TableOptionClickListener(this, position)
        )
    }

    interface TableOptionListener {
        fun onOptionSelected(id: TableAction)
    }

    class TableOptionViewHolder internal constructor(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val optionName: TextView = itemView.findViewById(R.id.tvOptionName)
        val optionIcon: ImageView = itemView.findViewById(R.id.imgOptionIcon)
        val optionLayout: FrameLayout = itemView.findViewById(R.id.layoutTableOption)
    }
}
