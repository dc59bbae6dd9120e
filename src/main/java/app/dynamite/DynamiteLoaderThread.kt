/*
 * A parked daemon thread, which never keeps the process from exiting.
 */
package app.dynamite

import java.util.concurrent.locks.LockSupport

/**
 * "GmsDynamite" 线程：一直存活，只用来保存上下文类加载器，供 [DynamiteParcelUtils.findThreadClassLoader] 读取
 */
class DynamiteLoaderThread(group: ThreadGroup) : Thread(group, "GmsDynamite") {
    init {
        isDaemon = true
    }

    override fun run() {
        // park can return early, so the loop checks again; an interrupt wakes the thread and ends
        // the loop.
        while (!isInterrupted) {
            LockSupport.park(this)
        }
    }
}
