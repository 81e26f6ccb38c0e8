/*
 * Reports the charting library's HorizontalBarChart class, resolved by name through ClassLookup,
 * as this reference's view class.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class HorizontalBarChartRef extends BarChartRefBase {
    public final Class viewClass = ClassLookup.findClass("com.github.mikephil.charting.charts.HorizontalBarChart");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
