package app.ui2

/**
 * Each method applies the same jq.a_2.b() and qp.b_2.e() calls to a different stream type.
 */
object SchedulerTransformers {

    fun applyCompletableSchedulers(upstream: rp.b_2): rp.b_2 {
        return upstream
            .i(jq.a_2.b())
            .e(qp.b_2.e())
    }

    fun applyFlowableSchedulers(upstream: rp.h_2<*>): rp.h_2<*> {
        return upstream
            .G(jq.a_2.b())
            .v(qp.b_2.e())
    }

    fun applyMaybeSchedulers(upstream: rp.n_2<*>): rp.n_2<*> {
        return upstream
            .k(jq.a_2.b())
            .f(qp.b_2.e())
    }

    /**
     * Message-less marker passed to ErrorMapper.
     */
    class TransformException : Exception()
}
