/*
 * Reports the appcompat AppCompatImageButton class, resolved by name when an instance is
 * constructed, from getViewClass.
 */
package widgets.compat;

import reflect.ClassLookup;

public class AppCompatImageButtonRef extends ImageButtonRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatImageButton");

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
