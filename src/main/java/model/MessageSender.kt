/*
 * Who wrote a chat message: the user or the bot.
 */
package model

enum class MessageSender {
    USER, BOT
}
