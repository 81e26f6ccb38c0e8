// Stand-in for the ads SDK's full-screen content callback (not served):
// onAdDismissedFullScreenContent() is called when the shown ad is dismissed.
package com.google.android.gms.ads

abstract class FullScreenContentCallback {
    open fun onAdDismissedFullScreenContent() {
    }
}
