package se.talrolor.garraro.data.utils

import android.os.Handler
import android.os.Looper

/**
 * Counts running tasks: each enter() is matched by a leave(). The notify block runs once the count
 * is back at zero; callers register it before they enter, so an idle group runs it after the
 * caller's current main-thread work.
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
        synchronized(this) { onDone = block }
        Handler(Looper.getMainLooper()).post {
            synchronized(this) { if (count == 0) onDone.also { onDone = null } else null }?.invoke()
        }
    }
}
