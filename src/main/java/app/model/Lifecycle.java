/*
 * Interface offering attach and a coroutine scope; nested Transform maps a transform to another,
 * Marker declares nothing.
 */
package app.model;

import kotlinx.coroutines.CoroutineScope;

public interface Lifecycle {
    void attach(Transform transform);

    CoroutineScope getScope();

    interface Marker {
    }

    interface Transform {
        Transform apply(Transform transform);
    }
}
