/*
 * Inflates a fixed layout and, while attached to a window, watches network connectivity through
 * ReactiveNetwork. On each update it passes setVisibilityOr whether the state is DISCONNECTED.
 */
package com.brarora.pocketwaifu.presentation.common

import android.content.Context
import android.net.NetworkInfo
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.ui2.SchedulerTransformers
import app.ui2.setVisibilityOr
import res.LayoutRes
import com.github.pwittchen.reactivenetwork.library.rx2.Connectivity
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.functions.Consumer

class NoInternetView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

  private val disposables = CompositeDisposable()

  init {
    View.inflate(context, LayoutRes.noInternetView, this)
  }

  override fun onAttachedToWindow() {
    super.onAttachedToWindow()
    val connectivityObservable = ReactiveNetwork.observeNetworkConnectivity(context)

    // The subscription is made on every attach and let go on detach.
    disposables.add(
      SchedulerTransformers.applyObservableSchedulers(connectivityObservable)
        .subscribe(object : Consumer<Connectivity> {
          override fun accept(connectivity: Connectivity) {
            // Only DISCONNECTED gives true; CONNECTING, CONNECTED and all other states give false.
            this@NoInternetView.setVisibilityOr(connectivity.state() == NetworkInfo.State.DISCONNECTED)
          }
        })
    )
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    // clear disposes the subscription but, unlike dispose, keeps the container usable, so the next
    // attach can add a new one.
    disposables.clear()
  }
}
