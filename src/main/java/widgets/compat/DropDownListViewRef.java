/*
 * Reports the appcompat DropDownListView class by name, hiding ListViewRef's ListView field;
 * subclasses override again.
 */
package widgets.compat;

import reflect.ClassLookup;

public class DropDownListViewRef extends ListViewRef {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.DropDownListView");

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
