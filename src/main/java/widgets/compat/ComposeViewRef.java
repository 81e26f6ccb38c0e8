/*
 * Reports the Compose ComposeView class, resolved by name, as a view group reference from
 * getViewClass.
 */
package widgets.compat;

import reflect.ClassLookup;
import widgetbase.GroupViewRefBase;

public final class ComposeViewRef extends GroupViewRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.compose.ui.platform.ComposeView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
