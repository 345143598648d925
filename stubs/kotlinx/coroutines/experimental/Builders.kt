// Stand-in for the pre-1.0 kotlinx.coroutines.experimental package, which is served only for old
// Kotlin compilers: each member hands on to the served kotlinx-coroutines.
package kotlinx.coroutines.experimental

import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch as start

typealias CoroutineScope = kotlinx.coroutines.CoroutineScope

val CommonPool: CoroutineContext get() = kotlinx.coroutines.Dispatchers.Default

fun launch(context: CoroutineContext, block: suspend CoroutineScope.() -> Unit) =
    GlobalScope.start(context, block = block)
