package app.ui2

import io.reactivex.SingleSource
import io.reactivex.exceptions.CompositeException
import io.reactivex.functions.Function

/**
 * One exceptionType instance is paired with every error.
 */
class ErrorMapper(private val exceptionType: SchedulerTransformers.TransformException) : Function<Throwable, Any> {

    /**
     * Never returns normally; wrap always throws.
     */
    override fun apply(throwable: Throwable): SingleSource<*> {
        return wrap(throwable)
    }

    fun wrap(error: Throwable): SingleSource<*> {
        // Always fails, combining the original error with the marker exception
        throw CompositeException(error, exceptionType)
    }

}
