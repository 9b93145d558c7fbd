/*
 * Stand-in for MPAndroidChart, which no registry here serves: only the members that
 * HorariosActivity calls, plus getters to read back what the chart was given. It draws nothing.
 */
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

public class LineDataSet implements ILineDataSet {

    private final List<Entry> values;

    public LineDataSet(List<Entry> values, String label) {
        this.values = values;
    }

    public List<Entry> getValues() {
        return values;
    }

    public void setFillColor(int color) {
    }

    public void setLineWidth(float width) {
    }

    public void setValueTextSize(float size) {
    }
}
