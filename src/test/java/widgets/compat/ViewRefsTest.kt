/*
 * Checks that each view Ref resolves the class it names and gives null when that class cannot be
 * loaded.
 */
package widgets.compat

import androidx.appcompat.widget.AppCompatEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ViewRefsTest {
    @Test
    fun refsGiveTheirClassOrNullWhereAbsent() {
        assertEquals(AppCompatEditText::class.java, AppCompatEditTextRef().getViewClass())
        // A nested class is compared through its binary name, with $ between outer and inner
        // class.
        assertEquals(
            "android.widget.PopupWindow\$PopupDecorView",
            PopupDecorViewRef().getViewClass()?.name
        )
        // Material is not on the class path.
        assertNull(TextInputEditTextRef().getViewClass())
    }
}
