/*
 * A coroutine context element with no data, keyed by its own companion so that
 * context[TransactionElement] can look it up.
 */
package room.coroutines

import kotlin.coroutines.CoroutineContext

class TransactionElement : CoroutineContext.Element {
    override val key: CoroutineContext.Key<*>
        get() = Key

    companion object Key : CoroutineContext.Key<TransactionElement>
}
