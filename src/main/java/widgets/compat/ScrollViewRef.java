/*
 * Reports the platform ScrollView class directly, as a frame view reference.
 */
package widgets.compat;

import android.widget.ScrollView;

public final class ScrollViewRef extends FrameViewRefBase {
    public final Class viewClass = ScrollView.class;

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
