/*
 * Reports the androidx preference PreferenceImageView class, resolved by name, as an image view
 * reference.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class PreferenceImageViewRef extends ImageViewRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.preference.internal.PreferenceImageView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
