/*
 * Collects items behind a coroutine mutex so concurrent producers can add while a consumer drains
 * them; add tells the caller when the count has reached the threshold and it is time to flush.
 */
package se.talrolor.garraro.data.utils

import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock

class SampleBuffer<T>(private val flushThreshold: Int = 20) {
    private val buffer = mutableListOf<T>()
    private val mutex = Mutex()

    suspend fun add(item: T): Boolean {
        return mutex.withLock {
            buffer.add(item)
            // Returns true for every add made while the size is at or above the threshold (default
            // 20), until a flush or clear empties the buffer.
            buffer.size >= flushThreshold
        }
    }

    suspend fun flush(): List<T> {
        return mutex.withLock {
            // The list is copied before clearing, so the returned samples are not emptied by the
            // clear.
            val samples = buffer.toList()
            buffer.clear()
            samples
        }
    }

    suspend fun clear() {
        mutex.withLock {
            buffer.clear()
        }
    }

    suspend fun size(): Int {
        return mutex.withLock {
            buffer.size
        }
    }

    suspend fun isEmpty(): Boolean {
        return mutex.withLock {
            buffer.isEmpty()
        }
    }
}
