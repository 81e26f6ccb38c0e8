// Stand-in for the ads SDK's full-screen content callback (not served): b() is called when the
// shown ad is dismissed.
package of

abstract class l_2 {
    open fun b() {
    }
}
