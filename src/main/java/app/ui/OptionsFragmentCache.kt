/*
 * Keeps one OptionsFragment per string key, creating it on first request and returning the same
 * instance afterwards.
 */
package app.ui

class OptionsFragmentCache {

    private val cache = HashMap<String, OptionsFragment>()

    /**
     * A new fragment gets the key as its cacheTag, so the key doubles as the tag it is shown
     * under.
     */
    fun getOrCreate(key: String): OptionsFragment {

        var fragment = cache.get(key)

        if (fragment == null) {
            fragment = OptionsFragment(key)
            cache.put(key, fragment)

        }

        return fragment

    }

}
