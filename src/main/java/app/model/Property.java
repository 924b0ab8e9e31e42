/*
 * Interface for a settable value with its initial value and a modified flag.
 */
package app.model;

public interface Property {
    Object getInitialValue();

    Object getValue();

    boolean isModified();

    void set(Object value);
}
