package com.brarora.pocketwaifu.data.dto

import androidx.annotation.Keep
import kn.c_2
import wk.o_2

/**
 * Every field is nullable, so readers must handle a missing id, text or time. Each key string
 * appears twice, on field and getter, and both must change together.
 */
@Keep
data class MessageDTO(
    @field:c_2("id") @get:o_2("id") val id: String?,
    @field:c_2("text") @get:o_2("text") val text: String?,
    @field:c_2("mood") @get:o_2("mood") val mood: String?,
    @field:c_2("time") @get:o_2("time") val time: Long?,
    @field:c_2("type") @get:o_2("type") val type: String?,
    @field:c_2("sender") @get:o_2("sender") val sender : String?,
    @field:c_2("suggested_responses") @get:o_2("suggested_responses") val suggestedResponses: List<String>?
) {
    // Leaves out mood and suggested responses.
    override fun toString(): String =
        "MessageDTO(id=$id, text=$text, time=$time, type=$type, sender=$sender)"
}
