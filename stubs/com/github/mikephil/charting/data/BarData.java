// Stand-in for MPAndroidChart (not served here): keeps the chart data and settings it is given; draws nothing; not the real library.
package com.github.mikephil.charting.data;

public class BarData {
    private final BarDataSet dataSet;

    public BarData(BarDataSet dataSet) {
        this.dataSet = dataSet;
    }

    public BarDataSet getDataSet() {
        return dataSet;
    }
}
