/*
 * Loads a rewarded ad and shows it on the current activity as soon as it loads, after first
 * recording a "watch_ad" event with the given source. The caller hears about two separate moments:
 * notifyLoaded reports whether loading worked, and onSuccess runs only when the user earns the
 * reward. This lets the caller end a loading state on load and grant the reward separately.
 */
package chat

import ads.AdService
import analytics.EventTracker
import android.widget.Toast
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAd
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import lifecycle.ActivityTracker

object AdLoader {

    val adService = AdService.instance.create()

    /**
     * notifyLoaded defaults to NoOpHandler, so callers that don't care about load results can
     * leave it out.
     */
    fun loadAndShowAd(
        adId: String,
        source: String,

        onSuccess: () -> Unit,
        notifyLoaded: (Result<Unit?>) -> Unit = NoOpHandler
    ) {
        // Track the event
        EventTracker.instance.get().track("watch_ad", "source" to source)

        RewardedAd.load(
            BaseApplication.context,
            adId,
            AdRequest.Builder().build(),
            object : RewardedAdLoadCallback() {
                override fun onAdLoaded(ad: RewardedAd) {
                    // This is signalled before the ad is shown, so the caller learns the load
                    // worked even if the user later closes the ad without earning the reward.
                    notifyLoaded.invoke(Result.success(null))

                    ad.setFullScreenContentCallback(object : FullScreenContentCallback() {
                        override fun onAdDismissedFullScreenContent() {
                        }
                    })
                    // The reward item passed to the callback is ignored; onSuccess is the only
                    // reward signal the caller gets.
                    ad.show(ActivityTracker.instance.current(),
                        { _ ->
                            onSuccess.invoke()
                        })
                }

                override fun onAdFailedToLoad(adError: LoadAdError) {
                    // On failure the caller gets the ad error message wrapped in an Exception, a
                    // toast is shown, and onSuccess is never called.
                    notifyLoaded.invoke(Result.failure(Exception(adError.message)))
                    Toast.makeText(BaseApplication.context, "Something went wrong :(", Toast.LENGTH_SHORT).show()
                }
            })
    }

    private object NoOpHandler : (Result<Unit?>) -> Unit {
        override fun invoke(result: Result<Unit?>) {
            // No-op
        }
    }
}
