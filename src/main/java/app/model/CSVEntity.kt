package app.model

/**
 * Data class, so two entries with the same title and path compare equal.
 */
data class CSVEntity(val title: String, val path: String)
