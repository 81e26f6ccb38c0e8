/*
 * Reports the appcompat AppCompatRatingBar class, found by name at construction, as this
 * reference's view class.
 */
package widgets.compat;

import reflect.ClassLookup;

public final class AppCompatRatingBarRef extends RatingBarRefBase {
    public final Class viewClass = ClassLookup.findClass("androidx.appcompat.widget.AppCompatRatingBar");

    @Override
    public final Class getViewClass() {
        return viewClass;
    }
}
