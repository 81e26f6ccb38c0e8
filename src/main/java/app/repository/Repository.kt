package app.repository

import io.reactivex.Completable

/**
 * A store of items kept under their uuid.
 */
interface Repository {
    fun deleteItem(uuid: String): Completable
}
