/*
 * Reports the androidx FragmentContainerView class, looked up by name at construction, from
 * getViewClass.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class FragmentContainerViewRef extends FrameViewRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.fragment.app.FragmentContainerView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
