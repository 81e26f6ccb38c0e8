/*
 * Reports the appcompat AppCompatSeekBar class; construction also sets the inherited SeekBar
 * field, which this one hides.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class AppCompatSeekBarRef extends SeekBarRef {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatSeekBar");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
