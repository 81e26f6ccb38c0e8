/*
 * Reports the androidx ViewPager2 class, resolved by name through ClassLookup, as a view group
 * reference.
 */
package widgets.compat;

import reflect.ClassLookup;
import widgetbase.GroupViewRefBase;

public final class ViewPager2Ref extends GroupViewRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.viewpager2.widget.ViewPager2");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
