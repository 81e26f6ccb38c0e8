/*
 * Reports SeekBar; AppCompatSeekBarRef hides this field with its own and overrides getViewClass.
 */
package widgets.compat;

import android.widget.SeekBar;

public class SeekBarRef extends ProgressRefBase {
    public final Class viewClass = SeekBar.class;

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
