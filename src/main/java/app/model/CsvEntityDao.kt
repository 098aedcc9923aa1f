package app.model

import androidx.lifecycle.LiveData

interface CsvEntityDao {

    fun getAll(): LiveData<List<CSVEntity>>

    /**
     * Insert and delete are suspend functions and must be called from a coroutine.
     */
    suspend fun insert(csvEntity: CSVEntity)

    suspend fun delete(csvEntity: CSVEntity)
}
