/*
 * Reports the platform CheckBox class directly, without a by-name lookup.
 */
package widgets.compat;

import android.widget.CheckBox;

public class CheckBoxRef extends CompoundButtonRefBase {
    public final Class viewClass = CheckBox.class;

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
