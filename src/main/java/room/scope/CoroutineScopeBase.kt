/*
 * An abstract base that adds nothing beyond the CoroutineScope contract it declares.
 */
package room.scope

import kotlinx.coroutines.CoroutineScope

abstract class CoroutineScopeBase : CoroutineScope
