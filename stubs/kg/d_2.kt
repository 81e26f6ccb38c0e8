// Stand-in for the ads SDK's rewarded-ad load callback (not served): told when an ad has loaded
// or failed to load.
package kg

import of.m_2

abstract class d_2 {
    open fun onAdLoaded(ad: c_2) {
    }

    open fun onAdFailedToLoad(adError: m_2) {
    }
}
