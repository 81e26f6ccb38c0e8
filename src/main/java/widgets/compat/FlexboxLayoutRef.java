/*
 * Reports the Flexbox library's FlexboxLayout class, resolved by name through ClassLookup, as a
 * view group reference.
 */
package widgets.compat;

import reflect.ClassLookup;
import widgetbase.GroupViewRefBase;

public final class FlexboxLayoutRef extends GroupViewRefBase {
    public final Class viewClass = ClassLookup.findClass("com.google.android.flexbox.FlexboxLayout");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
