package app.ui2

import rp.k_2
import tp.a_2
import up.d_2

/**
 * One exceptionType instance is paired with every error.
 */
class ErrorMapper(private val exceptionType: SchedulerTransformers.TransformException) : d_2<Throwable, Any> {

    /**
     * Never returns normally; wrap always throws.
     */
    override fun apply(throwable: Throwable): k_2<*> {
        return wrap(throwable)
    }

    fun wrap(error: Throwable): k_2<*> {
        // Always fails, combining the original error with the marker exception
        throw a_2(error, exceptionType)
    }

}
