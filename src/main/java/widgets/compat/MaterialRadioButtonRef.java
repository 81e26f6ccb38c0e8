/*
 * Reports the Material MaterialRadioButton class, resolved by name through ClassLookup when an
 * instance is built.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class MaterialRadioButtonRef extends ButtonRefBase {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.radiobutton.MaterialRadioButton");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
