/*
 * Room table row for csv_files; the path is the key, and each row also stores a title.
 */
package app.model

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "csv_files")
data class CsvEntity(val title: String, @PrimaryKey val path: String)
