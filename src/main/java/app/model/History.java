/*
 * Interface that can be cleared and exposes peek returning a Lifecycle.Transform.
 */
package app.model;

public interface History {
    void clear();

    Lifecycle.Transform peek();
}
