package app.table.ui

object SelectionState {
    /**
     * The table options' tint colors: one list shared by the whole process, so every caller reads
     * and changes the same colors.
     */
    val optionColors = ArrayList<Int>()
}
