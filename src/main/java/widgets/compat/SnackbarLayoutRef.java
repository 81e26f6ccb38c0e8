/*
 * Reports Snackbar's inner SnackbarLayout class, resolved by binary name, as a frame view
 * reference.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class SnackbarLayoutRef extends FrameViewRefBase {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.snackbar.Snackbar$SnackbarLayout");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
