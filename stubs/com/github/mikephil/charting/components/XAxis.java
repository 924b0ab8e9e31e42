// Stand-in for MPAndroidChart (not served here): keeps the chart data and settings it is given; draws nothing; not the real library.
package com.github.mikephil.charting.components;

public class XAxis extends AxisBase {
    /**
     * Only BOTTOM here, whereas the library has more positions.
     */
    public enum XAxisPosition { BOTTOM }

    private XAxisPosition position;

    public void setPosition(XAxisPosition position) {
        this.position = position;
    }
}
