package app.table.model

/**
 * Cells for the row headers.
 */
class RowHeaderCell(id: String, data: String) : Cell(data, id)
