// Stand-in for the billing product store (not served): the store offers no products and nothing is
// ever paid for, so initialize() has nothing to load (it only records that it ran) and the user
// stays unpaid.
package nj

import android.content.Context

object ProductStore {

    private val products = emptyList<String>()

    var isInitialized = false
        private set

    fun getProducts(context: Context): List<String> = products

    fun initialize(context: Context) {
        isInitialized = true
    }
}
