/*
 * Extends Property with commit, reset and formatting of a Comparable into a string.
 */
package app.model;

public interface EditableProperty extends Property {
    void commit();

    String format(Comparable obj);

    void reset();
}
