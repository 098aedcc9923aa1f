/*
 * A coroutine scope that can also be used as a Closeable; close cancels the Job in its context and
 * does nothing if the context has none.
 */
package room.scope

import java.io.Closeable
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job

class CloseableCoroutineScope(override val coroutineContext: CoroutineContext)
    : Closeable, CoroutineScope {

    override fun close() {
        coroutineContext[Job]?.cancel()
    }
}
