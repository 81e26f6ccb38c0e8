/*
 * Reports PopupWindow's inner PopupBackgroundView class, looked up by binary name, as a frame view
 * reference.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class PopupBackgroundViewRef extends FrameViewRefBase {
    public final Class viewClass = ClassLookup.findClass("android.widget.PopupWindow$PopupBackgroundView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
