/*
 * Reports ViewPager2's inner RecyclerViewImpl class, resolved by binary name through ClassLookup
 * at construction.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class RecyclerViewImplRef extends RecyclerRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.viewpager2.widget.ViewPager2$RecyclerViewImpl");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
