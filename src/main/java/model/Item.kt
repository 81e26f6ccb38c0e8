package model

/**
 * An item a repository stores under its uuid.
 */
interface Item {
    val uuid: String
}
