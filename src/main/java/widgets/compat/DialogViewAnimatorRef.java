/*
 * Reports the internal DialogViewAnimator class by name, hiding the ViewAnimator field set by
 * ViewAnimatorRef.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class DialogViewAnimatorRef extends ViewAnimatorRef {
    public final Class viewClass = ClassLookup.findClass("com.android.internal.widget.DialogViewAnimator");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
