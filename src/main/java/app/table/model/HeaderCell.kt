package app.table.model

/**
 * Cells for the header.
 */
class HeaderCell(id: String, data: String) : Cell(data, id)
