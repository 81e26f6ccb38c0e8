/*
 * Reports the platform RadioButton class directly, with no lookup by name.
 */
package widgets.compat;

import android.widget.RadioButton;

public class RadioButtonRef extends CompoundButtonRefBase {
    public final Class viewClass = RadioButton.class;

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
