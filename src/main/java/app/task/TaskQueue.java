/*
 * Process-wide priority queue of tasks; take() blocks until a task is available and hands out the
 * head in the elements' natural order.
 */
package app.task;

import java.util.concurrent.PriorityBlockingQueue;

public final class TaskQueue {

    public static final TaskQueue INSTANCE = new TaskQueue();
    public static final PriorityBlockingQueue<PriorityTask> queue = new PriorityBlockingQueue<>();

    public final PriorityTask take() {
        PriorityTask priorityTask = null;
        try {
            priorityTask =  queue.take();
        } catch (Exception e) {
            // On interruption the flag is restored and null is returned, so callers must handle a
            // null task.
            if (e instanceof InterruptedException) {
                Thread.currentThread().interrupt();
            }
            e.printStackTrace();
        }
        return priorityTask;
    }
}
