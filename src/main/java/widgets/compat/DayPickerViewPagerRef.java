/*
 * Reports the platform DayPickerViewPager class, found by name when constructed, as this
 * reference's view class.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class DayPickerViewPagerRef extends PagerRefBase {
    public final Class viewClass = ClassLookup.findClass("android.widget.DayPickerViewPager");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
