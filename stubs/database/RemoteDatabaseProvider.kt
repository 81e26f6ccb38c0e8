// Stand-in for the Firebase realtime database (not served): an in-memory tree of values by path,
// shared with the cloud functions stand-in. Objects are stored as maps of their getters (named by
// PropertyName where present), setValue(null) deletes, and every value listener is told of each change
// at, above or below its path. A path with an empty segment (no signed-in user) is refused.
package database

import com.google.firebase.database.PropertyName
import java.lang.reflect.Modifier

class RemoteDatabaseProvider private constructor() {

    private val root = LinkedHashMap<String, Any?>()
    private val listeners = ArrayList<Pair<String, ValueListener>>()

    fun getReference(path: String): RemoteReference = RemoteReference(this, path.trim('/'))

    @Synchronized
    fun read(path: String): Any? {
        var node: Any? = root
        for (segment in segments(path)) node = (node as? Map<*, *>)?.get(segment)
        return copy(node)
    }

    @Synchronized
    @Suppress("UNCHECKED_CAST")
    internal fun write(path: String, value: Any?) {
        denied(path)?.let { throw it.toException() }
        val segments = segments(path)
        val tree = toTree(value)
        var parent: MutableMap<String, Any?> = root
        for (segment in segments.dropLast(1)) {
            parent = parent[segment] as? MutableMap<String, Any?>
                ?: LinkedHashMap<String, Any?>().also { parent[segment] = it }
        }
        if (tree == null) parent.remove(segments.last()) else parent[segments.last()] = tree
        for ((listenerPath, listener) in listeners.toList()) {
            if (listenerPath == path || listenerPath.startsWith("$path/") || path.startsWith("$listenerPath/")) {
                listener.onValue(Snapshot(read(listenerPath)))
            }
        }
    }

    @Synchronized
    internal fun listen(path: String, listener: ValueListener) {
        val error = denied(path)
        if (error != null) return listener.onError(error)
        listeners.add(path to listener)
        listener.onValue(Snapshot(read(path)))
    }

    @Synchronized
    internal fun unlisten(listener: ValueListener) {
        listeners.removeAll { it.second === listener }
    }

    private fun segments(path: String): List<String> = if (path.isEmpty()) emptyList() else path.split("/")

    private fun denied(path: String): RemoteError? =
        if (segments(path).any { it.isEmpty() }) RemoteError("Permission denied: $path") else null

    /** Copies a stored node so readers never see later writes; an empty node reads as missing. */
    private fun copy(node: Any?): Any? = when (node) {
        is Map<*, *> -> if (node.isEmpty()) null else node.mapValuesTo(LinkedHashMap()) { copy(it.value) }
        is List<*> -> node.map(::copy)
        else -> node
    }

    private fun toTree(value: Any?): Any? = when (value) {
        null, is String, is Boolean -> value
        is Float, is Double -> (value as Number).toDouble()
        is Number -> value.toLong()
        is Map<*, *> -> value.entries.filter { it.value != null }
            .associateTo(LinkedHashMap<String, Any?>()) { it.key.toString() to toTree(it.value) }
        is Collection<*> -> value.map(::toTree)
        else -> value.javaClass.methods
            .filter { it.parameterCount == 0 && it.name.startsWith("get") && it.name != "getClass" && !Modifier.isStatic(it.modifiers) }
            .associateTo(LinkedHashMap<String, Any?>()) {
                (it.getAnnotation(PropertyName::class.java)?.value ?: it.name.removePrefix("get").replaceFirstChar(Char::lowercaseChar)) to toTree(it.invoke(value))
            }
            .filterValues { it != null }
    }

    companion object {
        private val instance = RemoteDatabaseProvider()

        @JvmStatic
        fun getInstance(): RemoteDatabaseProvider = instance
    }
}

open class RemoteQuery internal constructor(protected val database: RemoteDatabaseProvider, val path: String) {

    /** The listener hears the current value at once, then every change. */
    fun addValueListener(listener: ValueListener): ValueListener {
        database.listen(path, listener)
        return listener
    }

    fun removeValueListener(listener: ValueListener) {
        database.unlisten(listener)
    }
}

class RemoteReference internal constructor(database: RemoteDatabaseProvider, path: String) : RemoteQuery(database, path) {

    fun child(key: String): RemoteReference = RemoteReference(database, if (path.isEmpty()) key else "$path/$key")

    fun setValue(value: Any?) {
        database.write(path, value)
    }
}

class Snapshot(val value: Any?) {
    fun exists(): Boolean = value != null
}

interface ValueListener {
    fun onValue(snapshot: Snapshot)
    fun onError(error: RemoteError)
}

class RemoteError(val message: String) {
    fun toException(): Exception = IllegalStateException(message)
}
