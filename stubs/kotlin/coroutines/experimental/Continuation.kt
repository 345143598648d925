// Stand-in for the Kotlin 1.2 kotlin.coroutines.experimental.Continuation, named by handler
// classes written in the decompiled (scope, view, continuation) form.
package kotlin.coroutines.experimental

interface Continuation<in T>
