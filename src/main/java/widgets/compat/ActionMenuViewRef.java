/*
 * Reports the platform ActionMenuView class, hiding the LinearLayout class field inherited from
 * LinearLayoutRef.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class ActionMenuViewRef extends LinearLayoutRef {
    public final Class viewClass = ClassLookup.findClass("android.widget.ActionMenuView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
