/*
 * Reports the appcompat AppCompatToggleButton class by name, hiding the ToggleButton class field
 * kept by ToggleButtonRef.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class AppCompatToggleButtonRef extends ToggleButtonRef {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatToggleButton");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
