/*
 * Reports PopupWindow's inner PopupDecorView class, looked up by binary name when constructed.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class PopupDecorViewRef extends FrameViewRefBase {
    public final Class viewClass = ClassLookup.findClass("android.widget.PopupWindow$PopupDecorView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
