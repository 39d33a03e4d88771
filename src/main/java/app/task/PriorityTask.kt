/*
 * Wraps a lambda as a Runnable that is ordered by its integer priority.
 */
package app.task

// 按优先级排序执行的任务
class PriorityTask : Comparable<PriorityTask>, Runnable {

    lateinit var action: () -> Unit

    var priority = 0

    override fun run() {
        action()
    }

    /**
     * Equal priorities give 1, never 0. A priority queue hands out lower values first.
     */
    override fun compareTo(other: PriorityTask): Int {
        return if (priority >= other.priority) 1 else -1
    }

}
