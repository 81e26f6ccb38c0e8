// Stand-in for the ads SDK's service entry (not served): instance.create() gives the service that
// rewarded ads are loaded through (the kg and of stand-ins do the loading and showing).
package ads

class AdService private constructor() {

    fun create(): AdService = this

    companion object {
        val instance = AdService()
    }
}
