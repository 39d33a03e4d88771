/*
 * Takes tasks from TaskQueue.INSTANCE and passes them to a pool with one thread, so they run one
 * at a time. While a task runs, later ones wait in a PriorityBlockingQueue ordered by their
 * natural ordering.
 */
package app.task

import java.util.concurrent.ExecutorService
import java.util.concurrent.PriorityBlockingQueue
import java.util.concurrent.ThreadPoolExecutor
import java.util.concurrent.TimeUnit

class TaskDispatcher : Runnable {
    private var stopped = false
    private lateinit var mPool: ExecutorService

    companion object {}

    init {
        try {
            mPool = ThreadPoolExecutor(
                1, 1, 0L,
                TimeUnit.MILLISECONDS, PriorityBlockingQueue()
            )
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun run() {
        try {
            while (!stopped) {
                val task = TaskQueue.INSTANCE.take()
                // A null task ends the loop, and the pool is then shut down; tasks already queued
                // still finish.
                if (task == null) break
                mPool.execute(task)
            }
            mPool.shutdown()
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

}
