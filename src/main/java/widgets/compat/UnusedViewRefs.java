/*
 * Holds no members; being abstract, this class cannot be instantiated.
 */
package widgets.compat;

public abstract class UnusedViewRefs {
}
