/*
 * Reports ViewAnimator; DialogViewAnimatorRef hides this field with its own and overrides
 * getViewClass.
 */
package widgets.compat;

import android.widget.ViewAnimator;

public class ViewAnimatorRef extends FrameViewRefBase {
    public final Class viewClass = ViewAnimator.class;

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
