// Stand-in for the ads SDK's load error (not served): c() gives its message.
package of

class m_2(private val message: String) {
    fun c() = message
}
