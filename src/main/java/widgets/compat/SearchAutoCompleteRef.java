/*
 * Reports SearchView's inner SearchAutoComplete class from appcompat, resolved by binary name at
 * construction.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class SearchAutoCompleteRef extends AutoCompleteRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.SearchView$SearchAutoComplete");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
