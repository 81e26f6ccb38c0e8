/*
 * Reports the Material NavigationMenuItemView class, which the constructor looks up by name.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class NavigationMenuItemViewRef extends ForegroundLayoutRefBase {
    public final Class viewClass;

    public NavigationMenuItemViewRef() {
        // looked up but not kept
        ClassLookup.findClass("com.google.android.material.internal.ForegroundLinearLayout");
        // The final field has no initializer, so this constructor must assign it exactly once.
        viewClass = ClassLookup.findClass("com.google.android.material.internal.NavigationMenuItemView");
    }

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
