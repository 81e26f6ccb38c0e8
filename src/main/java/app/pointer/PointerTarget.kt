package app.pointer

/**
 * An element a pointer event is aimed at, known by its id.
 */
interface PointerTarget {
    val id: Int
}
