/*
 * Reports the Material internal FlowLayout class, resolved by name when constructed; subclasses
 * may override getViewClass.
 */
package widgets.compat;

import reflect.ClassLookup;
import widgetbase.GroupViewRefBase;

public class FlowLayoutRef extends GroupViewRefBase {
    public final Class viewClass = ClassLookup.findClass("com.google.android.material.internal.FlowLayout");

    @Override
    public Class getViewClass() {
        return viewClass;
    }
}
