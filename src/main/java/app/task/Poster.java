/*
 * Interface posting a Runnable to run after a delay in milliseconds.
 */
package app.task;

public interface Poster {
    void postDelayed(Runnable task, long delayMilliseconds);
}
