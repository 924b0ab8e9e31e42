/*
 * Single-method interface reducing one Lifecycle.Transform to another.
 */
package app.model;

public interface Reducer {
    Lifecycle.Transform reduce(Lifecycle.Transform transform);
}
