/*
 * Reports the platform TextInputTimePickerView class by name, hiding the RelativeLayout field from
 * RelativeLayoutRef.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class TextInputTimePickerViewRef extends RelativeLayoutRef {
    public final Class viewClass = ClassLookup.findClass("android.widget.TextInputTimePickerView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
