/*
 * Reports the Material Chip class, resolved by name through ClassLookup at construction.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class ChipRef extends ChipGroupRefBase {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.chip.Chip");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
