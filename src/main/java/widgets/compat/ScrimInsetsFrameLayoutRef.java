/*
 * Reports the Material internal ScrimInsetsFrameLayout class, resolved by name; subclasses may
 * override getViewClass.
 */
package widgets.compat;

import reflect.ClassLookup;

public class ScrimInsetsFrameLayoutRef extends FrameViewRefBase {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.internal.ScrimInsetsFrameLayout");

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
