/*
 * Returns a new StringBuilder that already holds the given name; a null name appends "null".
 */
package widgets.compat;

public abstract class StringBuilders {
    public static StringBuilder startBuilder(String viewName) {
        return new StringBuilder().append(viewName);
    }
}
