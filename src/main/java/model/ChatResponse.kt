package model

/**
 * The outcome of sending a message: the backend's reply, or the free message limit reached.
 */
sealed class ChatResponse {
    data class Success(val response: String) : ChatResponse()

    object LimitReached : ChatResponse()
}
