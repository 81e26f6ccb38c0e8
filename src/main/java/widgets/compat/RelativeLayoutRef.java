/*
 * Reports RelativeLayout; subclasses hide this field with their own and override getViewClass.
 */
package widgets.compat;

import android.widget.RelativeLayout;
import widgetbase.GroupViewRefBase;

public class RelativeLayoutRef extends GroupViewRefBase {
    public final Class viewClass = RelativeLayout.class;

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
