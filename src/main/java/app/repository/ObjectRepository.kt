package app.repository

import model.Item
import json.JsonConverter
import io.reactivex.Completable
import io.reactivex.ObservableEmitter
import database.RemoteDatabaseProvider
import database.RemoteError
import database.RemoteQuery
import database.RemoteReference
import database.Snapshot
import database.ValueListener

/**
 * Base implementation of [Repository]. To use this provide a [RemoteReference] database root and a [Mapper] for
 * converting the type [DTO] to [Domain] type.
 *
 * Models from the server are returned as maps or lists of values. These values need
 * to be mapped to the [DTO] type which needs to be a POJO model for converting to the [Domain] object.
 */
abstract class ObjectRepository<DTO: Any, Domain: Item>(
    databaseRoot: String,
    private val mapper: Mapper<DTO, Domain>,
    private val dtoClass: Class<DTO>
): Repository {

    companion object {

        internal fun userDataPath(userUuid: String, destination: String): String {
            // For example, userDataPath("u1", "notes") gives "user_data/u1/notes".
            return "user_data/$userUuid/$destination"
        }
    }

    private var reference: RemoteReference = RemoteDatabaseProvider.getInstance().getReference(databaseRoot)
    private val converter = JsonConverter()

    /**
     * Save the given item under its uuid.
     */
    open fun save(item: Domain): Completable {
        return Completable.fromAction { reference.child(item.uuid).setValue(mapper.toDTO(item)) }
    }

    /**
     * Removes the item with the given [uuid].
     */
    override fun deleteItem(uuid: String): Completable {
        return Completable.fromAction { reference.child(uuid).setValue(null) }
    }

    /**
     * Returns an empty list when the snapshot is neither a map nor a list, or when conversion
     * throws. Entries that fail to convert are dropped one by one.
     */
    private fun mapSnapshotItems(snapshot: Snapshot): List<DTO> {
        return try {
            snapshotToMap(snapshot)
                ?.mapNotNull { (_, value) ->
                runCatching {
                    // Server values arrive as maps or lists, so they go through a tree before
                    // binding to dtoClass.
                    val convert = converter.toTree(value)
                    converter.fromTree(convert, dtoClass)
                }.getOrNull()
            } ?: emptyList()
        } catch (e: Exception) {
            emptyList()
        }
    }

    /**
     * Returns the snapshot value as a map with string keys; list values are keyed by their index.
     */
    @Suppress("UNCHECKED_CAST")
    private fun snapshotToMap(snapshot: Snapshot): Map<String, Any?>? {
        return when (val value = snapshot.value) {
            is Map<*, *> -> value.filterKeys { it is String } as Map<String, Any?>
            is List<*> -> value.mapIndexed { index, item -> index.toString() to item }.toMap()
            else -> null
        }
    }

    protected fun getReference(): RemoteReference {
        return reference
    }

    protected fun getMapper(): Mapper<DTO, Domain> {
        return mapper
    }

    /**
     * Allows to change the reference root after instantiation.
     */
    protected fun setReference(root: String) {
        // Later save and deleteItem calls use the new root. Listeners already attached to earlier
        // queries keep their own query.
        reference = RemoteDatabaseProvider.getInstance().getReference(root)
    }

    protected fun RemoteQuery.observeQuery(emitter: ObservableEmitter<List<Domain>>): ValueListener {
        // The listener is returned so the caller can detach it later.
        return addValueListener(object : ValueListener {
            override fun onError(error: RemoteError) {
                emitter.onError(error.toException())
            }

            override fun onValue(snapshot: Snapshot) {
                // A missing node emits an empty list rather than an error.
                if (!snapshot.exists()) {
                    emitter.onNext(emptyList<Domain>())
                } else {
                    // Items that fail fromDTO are skipped, so the list can be shorter than the
                    // snapshot's children.
                    val list: List<Domain> = mapSnapshotItems(snapshot).mapNotNull { dto: DTO ->
                        runCatching {
                            getMapper().fromDTO(dto)
                        }.getOrNull()
                    }
                    emitter.onNext(list)
                }
            }
        })
    }

}
