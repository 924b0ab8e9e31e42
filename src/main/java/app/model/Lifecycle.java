package app.model;

import cc.M_2;

public interface Lifecycle {
    void attach(Transform transform);

    M_2 getScope();

    interface Marker {
    }

    /**
     * Transforms compose: apply takes another transform and yields a transform in its place.
     */
    interface Transform {
        Transform apply(Transform transform);
    }
}
