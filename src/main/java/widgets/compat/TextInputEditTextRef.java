/*
 * Reports the Material TextInputEditText class; construction also runs the parent's
 * AppCompatEditText lookup, whose field this one hides.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class TextInputEditTextRef extends AppCompatEditTextRef {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.textfield.TextInputEditText");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
