/*
 * Reports ToggleButton; AppCompatToggleButtonRef hides this field with its own and overrides
 * getViewClass.
 */
package widgets.compat;

import android.widget.ToggleButton;

public class ToggleButtonRef extends CompoundButtonRefBase {
    public final Class viewClass = ToggleButton.class;

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
