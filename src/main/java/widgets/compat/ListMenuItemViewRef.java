/*
 * Reports the internal ListMenuItemView class by name, hiding the LinearLayout field inherited
 * from LinearLayoutRef.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class ListMenuItemViewRef extends LinearLayoutRef {
    public final Class viewClass = ClassLookup.findClass("com.android.internal.view.menu.ListMenuItemView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
