/*
 * Stand-in for MPAndroidChart, which no registry here serves: only the members that
 * HorariosActivity calls, plus getters to read back what the chart was given. It draws nothing.
 */
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
