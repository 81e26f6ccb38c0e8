/*
 * Reports the appcompat ActionMenuItemView class, resolved by name through ClassLookup when each
 * instance is built.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class ActionMenuItemViewRef extends ActionItemViewRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.view.menu.ActionMenuItemView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
