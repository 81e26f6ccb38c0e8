/*
 * Reports ActionMenuPresenter's inner OverflowMenuButton class, resolved by binary name, as an
 * image view reference.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class OverflowMenuButtonRef extends ImageViewRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.ActionMenuPresenter$OverflowMenuButton");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
