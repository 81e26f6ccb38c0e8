/*
 * Reports the platform Space class directly, as a leaf view reference.
 */
package widgets.compat;

import android.widget.Space;
import widgetbase.LeafViewRefBase;

public final class SpaceRef extends LeafViewRefBase {
    public final Class viewClass = Space.class;

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
