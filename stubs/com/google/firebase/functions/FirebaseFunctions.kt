// Stand-in for Firebase cloud functions (not served): getInstance() is the client,
// getHttpsCallable(name) a callable, call(data) its call, a Task whose result (HttpsCallableResult)
// carries the function's data. The functions run at
// once on the database stand-in's store: "sendMessage" writes the bot's reply to chat_data.message
// (or, without one, to the chat's last user message) into user_data/<uid>/chats/<waifu_id>,
// "sendREMessage" writes a bot message there, "reportChat" keeps a copy of the chat under reports.
// While a test sets unreachable, every call fails as it does with no connection.
package com.google.firebase.functions

import com.google.android.gms.tasks.Task
import com.google.android.gms.tasks.TaskCompletionSource
import database.RemoteDatabaseProvider
import java.util.UUID

class FirebaseFunctions private constructor() {

    private val database = RemoteDatabaseProvider.getInstance()

    var unreachable = false

    fun getHttpsCallable(name: String): HttpsCallableReference = HttpsCallableReference(name)

    inner class HttpsCallableReference(private val name: String) {

        fun call(data: Any?): Task<HttpsCallableResult> {
            val source = TaskCompletionSource<HttpsCallableResult>()
            try {
                if (unreachable) throw java.io.IOException("Functions server unreachable")
                source.setResult(HttpsCallableResult(run(name, data as Map<*, *>)))
            } catch (e: Exception) {
                source.setException(e)
            }
            return source.task
        }
    }

    private fun run(name: String, data: Map<*, *>): Any {
        val user = data["user_data"] as Map<*, *>
        val chat = data["chat_data"] as Map<*, *>
        val userName = user["user_name"] as? String ?: "Hey"
        val chatPath = "user_data/${user["user_id"]}/chats/${chat["waifu_id"]}"
        return when (name) {
            "sendMessage" -> {
                val message = chat["message"] as? String ?: lastUserMessage(chatPath)
                val topic = message.split(" ").last().trim('?', '!', '.', ',')
                val mood = when {
                    message.endsWith("?") -> "curious"
                    message.endsWith("!") -> "excited"
                    else -> "happy"
                }
                writeBotMessage(chatPath, "*smiles* $userName, you said \"$message\"", mood,
                    listOf("Tell me more about $topic", "What do you think of $topic?", "$topic!"))
            }
            "sendREMessage" -> {
                val last = lastUserMessage(chatPath)
                writeBotMessage(chatPath, "*peeks in* $userName, are you still there? I keep thinking about \"$last\"",
                    "lonely", listOf("I'm here!", "Let's talk about \"$last\" again"))
            }
            "reportChat" -> UUID.randomUUID().toString().also {
                database.getReference("reports/$it").setValue(mapOf(
                    "user_id" to user["user_id"],
                    "waifu_id" to chat["waifu_id"],
                    "time" to System.currentTimeMillis(),
                    "messages" to database.read(chatPath),
                ))
            }
            else -> throw IllegalArgumentException("No function named $name")
        }
    }

    private fun lastUserMessage(chatPath: String): String =
        (database.read(chatPath) as? Map<*, *>).orEmpty().values
            .map { it as Map<*, *> }
            .filter { it["sender"] == "user" }
            .maxByOrNull { it["time"] as Long }
            ?.get("text") as? String ?: ""

    private fun writeBotMessage(chatPath: String, text: String, mood: String, suggestions: List<String>): String {
        val id = UUID.randomUUID().toString()
        database.getReference("$chatPath/$id").setValue(mapOf(
            "id" to id,
            "text" to text,
            "mood" to mood,
            "time" to System.currentTimeMillis(),
            "type" to "text",
            "sender" to "bot",
            "suggested_responses" to suggestions,
        ))
        return text
    }

    companion object {
        private val instance = FirebaseFunctions()

        @JvmStatic
        fun getInstance(): FirebaseFunctions = instance
    }
}

/** The result of a call: data is the function's data. */
class HttpsCallableResult(val data: Any?)
