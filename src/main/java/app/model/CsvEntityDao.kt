/*
 * Room access to the csv_files table: all rows are observed as LiveData, and inserts and deletes
 * are suspend calls.
 */
package app.model

import androidx.lifecycle.LiveData
import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface CsvEntityDao {

    @Query("SELECT * FROM csv_files")
    fun getAll(): LiveData<MutableList<CsvEntity>>

    /**
     * Inserting a row whose path already exists replaces that row instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(csvEntity: CsvEntity)

    @Delete
    suspend fun delete(csvEntity: CsvEntity)
}
