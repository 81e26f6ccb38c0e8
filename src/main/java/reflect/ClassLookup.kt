package reflect

object ClassLookup {
    /**
     * The class of that binary name, loaded but not initialized, or null where it is absent.
     */
    @JvmStatic
    fun findClass(name: String): Class<*>? =
        try {
            Class.forName(name, false, ClassLookup::class.java.classLoader)
        } catch (e: ClassNotFoundException) {
            null
        }
}
