/*
 * Routes tasks to one of three executors that all share the same Handler, chosen by queue id 6, 7
 * or 8.
 */
package app.task;

import android.os.Handler;

public class HandlerTaskScheduler implements TaskScheduler {
    private final TaskExecutor highQueue;
    private final TaskExecutor lowQueue;
    private final TaskExecutor mediumQueue;

    public HandlerTaskScheduler(Handler handler) {
        this.highQueue = new org.chromium.base.task.c_2(handler, 6);
        this.mediumQueue = new org.chromium.base.task.c_2(handler, 7);
        this.lowQueue = new org.chromium.base.task.c_2(handler, 8);
    }

    public boolean hasTasks(int i) {
        // Returns the selected executor's isIdle result.
        return getQueue(i).isIdle();
    }

    public void postTask(int i, Runnable task, long j) {
        getQueue(i).postDelayed(task, j);
    }

    public TaskExecutor getQueue(int i) {
        if (6 == i) {
            return this.highQueue;
        }
        if (7 == i) {
            return this.mediumQueue;
        }
        if (8 == i) {
            return this.lowQueue;
        }
        // Any other id ends here, so postTask and hasTasks both throw for unknown queues.
        throw new RuntimeException();
    }
}
