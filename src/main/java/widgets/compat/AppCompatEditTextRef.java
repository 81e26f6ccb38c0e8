/*
 * Reports the appcompat AppCompatEditText class, resolved by name; subclasses override
 * getViewClass with their own field.
 */
package widgets.compat;

import reflect.ClassLookup;

public class AppCompatEditTextRef extends EditTextRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatEditText");

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
