/*
 * Reports the androidx SwipeRefreshLayout class, resolved by name through ClassLookup, as a view
 * group reference.
 */
package widgets.compat;

import reflect.ClassLookup;
import widgetbase.GroupViewRefBase;

public final class SwipeRefreshLayoutRef extends GroupViewRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.swiperefreshlayout.widget.SwipeRefreshLayout");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
