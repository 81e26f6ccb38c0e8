package chat

import ads.AdService
import analytics.EventTracker
import android.widget.Toast
import com.brarora.pocketwaifu.presentation.base.BaseApplication
import kg.c_2
import kg.d_2
import lifecycle.ActivityTracker
import of.g_2
import of.l_2
import of.m_2

object AdLoader {

    val adService = AdService.instance.create()

    fun loadAndShowAd(
        adId: String,
        source: String,

        onSuccess: () -> Unit,
        notifyLoaded: (Result<Unit?>) -> Unit = NoOpHandler
    ) {
        // Track the event
        EventTracker.instance.get().track("watch_ad", "source" to source)

        c_2.load(
            BaseApplication.context,
            adId,
            g_2.a_2().g(),
            object : d_2() {
                override fun onAdLoaded(ad: c_2) {
                    notifyLoaded.invoke(Result.success(null))

                    ad.setFullScreenContentCallback(object : l_2() {
                        override fun b() {
                        }
                    })
                    ad.show(ActivityTracker.instance.current(),
                        { _ ->
                            onSuccess.invoke()
                        })
                }

                override fun onAdFailedToLoad(adError: m_2) {
                    notifyLoaded.invoke(Result.failure(Exception(adError.c())))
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
