package base

import android.os.Bundle
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatActivity
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

/**
 * Sets its layout, then calls bindViews() and setListeners(). Subscriptions given to
 * addSubscription are disposed when the activity is destroyed.
 */
abstract class BaseActivity(@LayoutRes private val layoutRes: Int) : AppCompatActivity() {

    private val subscriptions = CompositeDisposable()

    abstract fun bindViews()

    abstract fun setListeners()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(layoutRes)
        bindViews()
        setListeners()
    }

    fun addSubscription(disposable: Disposable) {
        subscriptions.add(disposable)
    }

    override fun onDestroy() {
        super.onDestroy()
        subscriptions.dispose()
    }
}
