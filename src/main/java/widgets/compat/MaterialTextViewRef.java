/*
 * Reports the Material MaterialTextView class, found by name at construction, as this reference's
 * view class.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class MaterialTextViewRef extends ActionItemViewRefBase {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.textview.MaterialTextView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
