/*
 * A chat message, keyed by its id, with a timestamp comparator.
 */
package model

/**
 * One message of a chat; timestamp is in milliseconds.
 */
data class ChatMessage(
    val id: String,
    val content: String,
    val timestamp: Long,
    val status: MessageStatus,
    val sender: MessageSender,
    val mood: String = "",
    val suggestions: List<String> = emptyList(),
    val responseId: String = "",
    val images: List<String> = emptyList()
) : Item {

    /**
     * Item's uuid is simply the message id.
     */
    override val uuid: String
        get() = id

    /**
     * Equal timestamps compare as equal, so the stable sortedWith keeps their input order.
     */
    object MessageFilters {
        /**
         * Oldest first.
         */
        fun comparator(): Comparator<ChatMessage> = compareBy { it.timestamp }
    }
}
