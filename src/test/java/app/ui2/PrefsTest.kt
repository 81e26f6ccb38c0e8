/*
 * Checks that two PrefCounter objects built on the same key share one stored count in Prefs'
 * shared preferences, that reset stores zero, and that a string read falls back to its default
 * when the key is absent.
 */
package app.ui2

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PrefsTest {

    @Test
    fun countersAndValuesAreKeptInSharedPreferences() {
        val key = newId()
        object : PrefCounter(key) {}.apply { increment(2); increment() }
        val counter = object : PrefCounter(key) {}
        assertEquals(3, counter.getCount())
        assertEquals(3, Prefs.sharedPrefs.getInt(key, 0))
        counter.reset()
        assertEquals(0, Prefs.getInt(key, 7))
        Prefs.putString(key + "s", "Ann")
        assertEquals("Ann" to "none", Prefs.getString(key + "s", null) to Prefs.getString(key + "x", "none"))
    }
}
