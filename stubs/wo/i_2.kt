// Stand-in for Flutter's method call (not served): the method name a and its arguments b().
package wo

class i_2(@JvmField val a: String, private val arguments: Any?) {

    @Suppress("UNCHECKED_CAST")
    fun <T> b(): T = arguments as T
}
