/*
 * Reports the internal AlertDialogLayout class by name; the parent's LinearLayout field is still
 * set but hidden.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class AlertDialogLayoutRef extends LinearLayoutRef {
    public final Class viewClass = ClassLookup.findClass("com.android.internal.widget.AlertDialogLayout");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
