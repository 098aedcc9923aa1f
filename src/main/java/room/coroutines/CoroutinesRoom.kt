/*
 * Runs a Room Callable from a suspend function and decides on which thread it runs. When the
 * database is open and the current thread is already inside a transaction, the callable runs
 * directly. Otherwise it switches to a dispatcher that wraps either the transaction executor or
 * the query executor.
 */
package room.coroutines

import androidx.room.RoomDatabase
import java.util.concurrent.Callable
import kotlin.coroutines.coroutineContext
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.asCoroutineDispatcher
import kotlinx.coroutines.withContext

class CoroutinesRoom {
    companion object{
        suspend fun <R> execute(db: RoomDatabase, inTransaction: Boolean, callable: Callable<R>): R {
            if (db.inTransaction() && db.isOpen) {
                return callable.call()
            }
            val element = coroutineContext[TransactionElement]
            // Dispatchers are created once and cached in the database's backing field map
            val dispatcher = when {
                // Each dispatcher is stored in backingFieldMap under a fixed key, so every
                // executor is wrapped only once per database.
                inTransaction -> db.backingFieldMap.getOrPut("TransactionDispatcher") {
                    db.transactionExecutor.asCoroutineDispatcher()
                } as CoroutineDispatcher
                else -> db.backingFieldMap.getOrPut("QueryDispatcher") {
                    db.queryExecutor.asCoroutineDispatcher()
                } as CoroutineDispatcher
            }
            return withContext(dispatcher) {
                callable.call()
            }
        }
    }
}
