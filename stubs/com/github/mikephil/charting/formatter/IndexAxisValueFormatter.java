// Stand-in for MPAndroidChart (not served here): keeps the chart data and settings it is given; draws nothing; not the real library.
package com.github.mikephil.charting.formatter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/** Gives the label at the value's index; values outside the labels give "". */
public class IndexAxisValueFormatter extends ValueFormatter {
    private final List<String> labels;

    public IndexAxisValueFormatter(Collection<String> labels) {
        this.labels = new ArrayList<>(labels);
    }

    @Override
    public String getFormattedValue(float value) {
        int index = Math.round(value);
        // MPAndroidChart returns "" for 1.6; this gives label 2.
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
