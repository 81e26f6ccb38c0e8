/*
 * Reports the PhoneWindow inner DecorView class, looked up by its binary name with the dollar
 * separator.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class DecorViewRef extends FrameViewRefBase {
    public final Class viewClass = ClassLookup.findClass("com.android.internal.policy.impl.PhoneWindow$DecorView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
