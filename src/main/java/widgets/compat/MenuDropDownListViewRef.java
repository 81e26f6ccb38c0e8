/*
 * Reports PopupWindow's inner MenuDropDownListView by name; the ListView and DropDownListView
 * fields from its ancestors are also set but hidden.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class MenuDropDownListViewRef extends DropDownListViewRef {
    public final Class viewClass = ClassLookup.findClass("android.widget.MenuPopupWindow$MenuDropDownListView");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
