package com.brarora.pocketwaifu.presentation.common

import android.content.Context
import android.net.NetworkInfo
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import app.ui2.SchedulerTransformers
import app.ui2.setVisibilityOr
import res.LayoutRes
import sp.b_2
import ve.a_2
import ve.c_2

class NoInternetView(context: Context, attrs: AttributeSet?) : LinearLayout(context, attrs) {

  private val disposables = b_2()

  init {
    View.inflate(context, LayoutRes.noInternetView, this)

    val connectivityObservable = c_2.a(context)

    // The subscription is made once here in init, not when the view is attached.
    disposables.b(
      SchedulerTransformers.applyFlowableSchedulers(connectivityObservable)
        .C(object : up.c_2<a_2> {
          override fun accept(connectivity: a_2) {
            // The flag is true only for DISCONNECTED. Every other NetworkInfo state gives false.
            this@NoInternetView.setVisibilityOr(connectivity.h() == NetworkInfo.State.DISCONNECTED)
          }
        })
    )
  }

  override fun onDetachedFromWindow() {
    super.onDetachedFromWindow()
    disposables.d()
  }
}
