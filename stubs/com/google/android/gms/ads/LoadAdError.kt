// Stand-in for the ads SDK's load error (not served): message is its text.
package com.google.android.gms.ads

class LoadAdError(val message: String)
