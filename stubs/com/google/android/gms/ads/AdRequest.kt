// Stand-in for the ad SDK's AdRequest (no ad service is reached): a request with nothing in it.
package com.google.android.gms.ads

class AdRequest private constructor() {
    class Builder {
        fun build(): AdRequest = AdRequest()
    }
}
