/*
 * Two-way conversion interface: forward maps a value, backward maps one back.
 */
package app.model;

public interface Mapper {
    Object forward(Object obj);

    Object backward(Object obj);
}
