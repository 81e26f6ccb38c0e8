/*
 * Reports LinearLayout; subclasses hide viewClass with their own field and override getViewClass.
 */
package widgets.compat;

import android.widget.LinearLayout;
import widgetbase.GroupViewRefBase;

public class LinearLayoutRef extends GroupViewRefBase {
    public final Class viewClass = LinearLayout.class;

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
