// Stand-in for kotlinx.coroutines.experimental.android: the main-thread dispatcher of the served
// kotlinx-coroutines-android.
package kotlinx.coroutines.experimental.android

val UI: kotlin.coroutines.CoroutineContext get() = kotlinx.coroutines.Dispatchers.Main
