package model

/**
 * isFinal: the message is complete and can offer suggestions. isPending: the chat waits for the
 * user again, so the input can send.
 */
enum class MessageStatus(val isFinal: Boolean, val isPending: Boolean) {
    TEXT(true, true),
    LOADING(false, false),
    LIMIT_REACHED(true, true)
}
