// Stand-in for the ads SDK's ad request (not served): Builder() is its builder, build() builds it.
package com.google.android.gms.ads

class AdRequest private constructor() {

    class Builder {
        fun build() = AdRequest()
    }
}
