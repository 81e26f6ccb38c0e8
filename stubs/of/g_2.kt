// Stand-in for the ads SDK's ad request (not served): a_2() is its builder, g() builds it.
package of

class g_2 private constructor() {

    class a_2 {
        fun g() = g_2()
    }
}
