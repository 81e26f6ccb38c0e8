/*
 * Reports the platform DayPickerView class, resolved by name at construction, as a view group
 * reference.
 */
package widgets.compat;

import reflect.ClassLookup;
import widgetbase.GroupViewRefBase;

public final class DayPickerViewRef extends GroupViewRefBase {
    public final Class viewClass = ClassLookup.findClass("android.widget.DayPickerView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
