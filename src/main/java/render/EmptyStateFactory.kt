/*
 * Creates an EmptyState with every transform, position and timestamp field at zero, including
 * scale.
 */
package render

import state.EmptyState

fun EmptyState.Scope.newEmptyState(): EmptyState {
    return EmptyState(
        translationX = 0f,
        translationY = 0f,
        scale = 0f,
        rotationZ = 0f,
        position = 0f,
        accumulationTimestamp = 0,
        compensationTimestamp = 0,
        lastTimestamp = 0f
    )
}
