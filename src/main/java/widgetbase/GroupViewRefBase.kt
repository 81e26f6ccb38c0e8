package widgetbase

/**
 * A reference to a view group's class; the class may be absent, then it is null.
 */
abstract class GroupViewRefBase {
    abstract fun getViewClass(): Class<*>?
}
