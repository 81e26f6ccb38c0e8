/*
 * Reports the platform TableRow class directly, hiding the LinearLayout field from
 * LinearLayoutRef.
 */
package widgets.compat;

import android.widget.TableRow;

public final class TableRowRef extends LinearLayoutRef {
    public final Class viewClass = TableRow.class;

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
