/*
 * Reports the platform ListView class; subclasses hide this field and override getViewClass with
 * their own.
 */
package widgets.compat;

import android.widget.ListView;
import widgetbase.GroupViewRefBase;

public class ListViewRef extends GroupViewRefBase {
    public final Class viewClass = ListView.class;

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
