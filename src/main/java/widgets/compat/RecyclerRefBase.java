/*
 * Adds no members to the group view reference; subclasses implement getViewClass.
 */
package widgets.compat;

import widgetbase.GroupViewRefBase;

public abstract class RecyclerRefBase extends GroupViewRefBase {
}
