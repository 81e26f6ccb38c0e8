package json

import com.google.gson.Gson
import com.google.gson.JsonElement

/**
 * Turns values into a JSON tree and trees into objects of a class, by the classes' Gson names.
 */
class JsonConverter(private val gson: Gson = Gson()) {

    fun toTree(value: Any?): JsonElement = gson.toJsonTree(value)

    fun <T> fromTree(tree: JsonElement, type: Class<T>): T = gson.fromJson(tree, type)
}
