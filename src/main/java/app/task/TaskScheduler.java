/*
 * Interface posting delayed tasks to a numbered queue and querying that queue.
 */
package app.task;

public interface TaskScheduler {
    void postTask(int queue, Runnable task, long delayMillis);
    boolean hasTasks(int queue);
}
