package state

/**
 * The transform of a rendered view and the timestamps its animation keeps.
 */
data class EmptyState(
    val translationX: Float,
    val translationY: Float,
    val scale: Float,
    val rotationZ: Float,
    val position: Float,
    val accumulationTimestamp: Long,
    val compensationTimestamp: Long,
    val lastTimestamp: Float
) {
    /** What state factories extend: EmptyState.newEmptyState(). */
    companion object Scope
}
