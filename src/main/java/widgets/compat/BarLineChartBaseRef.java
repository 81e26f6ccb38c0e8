/*
 * Reports the charting library's BarLineChartBase class, resolved by name; subclasses may override
 * getViewClass.
 */
package widgets.compat;

import reflect.ClassLookup;

public class BarLineChartBaseRef extends ChartViewRefBase {
    public final Class viewClass = ClassLookup.findClass("com.github.mikephil.charting.charts.BarLineChartBase");

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
