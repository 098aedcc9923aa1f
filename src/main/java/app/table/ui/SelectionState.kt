package app.table.ui

object SelectionState {
    /**
     * One list shared by the whole process; every caller reads and changes the same indices.
     */
    val selectedIndices = ArrayList<Int>()
}
