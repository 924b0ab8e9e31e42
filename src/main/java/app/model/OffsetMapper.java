/*
 * Shifts numbers by a fixed offset: with offset 10, forward(25) gives 15.0 and backward(15.0)
 * gives 25.0; a non-Number argument throws ClassCastException.
 */
package app.model;

public final class OffsetMapper implements Mapper {
    private final double offset;

    public OffsetMapper(double offset) {
        this.offset = offset;
    }

    public Object forward(Object obj) {
        return subtract(((Number) obj).doubleValue());
    }

    public Object backward(Object obj) {
        return add(((Number) obj).doubleValue());
    }

    public Double subtract(double d) {
        return d - offset;
    }

    public Double add(double d) {
        return d + offset;
    }
}
