/*
 * Adds no members to the leaf view reference; subclasses implement getViewClass.
 */
package widgets.compat;

import widgetbase.LeafViewRefBase;

public abstract class AutoCompleteRefBase extends LeafViewRefBase {
}
