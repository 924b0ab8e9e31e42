/*
 * Poster that can also report whether it is idle.
 */
package app.task;

public interface TaskExecutor extends Poster {
    boolean isIdle();
}
