/*
 * Stores an integer counter under one key in Prefs, reading 0 when unset; increment reads and then
 * writes, so it is not atomic.
 */
package app.ui2

abstract class PrefCounter(private val key: String, private val prefs: Prefs = Prefs) {

    fun getCount(): Int {
        return prefs.getInt(key, 0)
    }

    fun increment(amount: Int = 1) {
        prefs.putInt(key, getCount() + amount)
    }

    fun reset() {
        setCount(0)
    }

    fun setCount(newValue: Int) {
        prefs.putInt(key,newValue)
    }
}
