/*
 * Interface converting a string into a Lifecycle.Transform and a transform back into a string.
 */
package app.model;

public interface Codec {
    Lifecycle.Transform decode(String content);

    String encode(Lifecycle.Transform transform);
}
