package widgetbase

/**
 * A reference to a leaf view's class; the class may be absent, then it is null.
 */
abstract class LeafViewRefBase {
    abstract fun getViewClass(): Class<*>?
}
