/*
 * Reports the appcompat ActionBarContainer class, looked up by name at construction, from
 * getViewClass.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class ActionBarContainerRef extends FrameViewRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.ActionBarContainer");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
