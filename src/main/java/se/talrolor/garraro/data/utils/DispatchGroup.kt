package se.talrolor.garraro.data.utils

/**
 * Counts running tasks: each enter() is matched by a leave(). The notify block runs once the count
 * is back at zero, at once if nothing is running.
 */
class DispatchGroup {
    private var count = 0
    private var onDone: (() -> Unit)? = null

    @Synchronized
    fun enter() {
        count++
    }

    fun leave() {
        val done = synchronized(this) {
            count--
            if (count == 0) onDone.also { onDone = null } else null
        }
        done?.invoke()
    }

    fun notify(block: () -> Unit) {
        val runNow = synchronized(this) {
            if (count == 0) true else false.also { onDone = block }
        }
        if (runNow) block()
    }
}
