/*
 * Moves subscription work of Completable, Observable and Single streams onto the IO thread pool
 * and delivers their results on the Android main thread; also declares a marker exception.
 */
package app.ui2

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Each method applies the same Schedulers.io() and AndroidSchedulers.mainThread() calls to a
 * different stream type.
 */
object SchedulerTransformers {

    fun applyCompletableSchedulers(upstream: Completable): Completable {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun <T> applyObservableSchedulers(upstream: Observable<T>): Observable<T> {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    fun <T> applySingleSchedulers(upstream: Single<T>): Single<T> {
        return upstream
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
    }

    /**
     * Carries no message or state; ErrorMapper pairs it with the real error in a
     * CompositeException.
     */
    class TransformException : Exception()
}
