/*
 * Reports the appcompat ButtonBarLayout class by name, hiding the LinearLayout field inherited
 * from LinearLayoutRef.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class ButtonBarLayoutRef extends LinearLayoutRef {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.ButtonBarLayout");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
