/*
 * Keeps values in one map for the whole process, and every access locks that map. Entries stay
 * until they are popped or overwritten.
 */
package com.renlalix.base_lib.data.cache

/**
 * In-memory hand-off between screens. Senders store under "<sender>to<receiver>-data"; receivers
 * pop the entry whose key contains "to<receiver>-data".
 */
class Cache {
    companion object {
        private val map = LinkedHashMap<String, Any?>()

        fun putCache(key: String, value: Any?) {
            synchronized(map) { map[key] = value }
        }

        @Suppress("UNCHECKED_CAST")
        fun <T> getCache(key: String): T? = synchronized(map) { map[key] as T? }

        @Suppress("UNCHECKED_CAST")
        fun <T> popCache(key: String): T? = synchronized(map) { map.remove(key) as T? }

        fun popContainsCache(key: String): Any? = synchronized(map) {
            // Keys are matched by substring, and the last matching key in insertion order wins.
            // That entry is removed and its value returned, or null comes back when nothing
            // matches.
            map.keys.lastOrNull { it.contains(key) }?.let { map.remove(it) }
        }

        @Suppress("UNCHECKED_CAST")
        @JvmName("popContainsCacheAs")
        fun <T> popContainsCache(key: String): T? = popContainsCache(key) as T?
    }
}
