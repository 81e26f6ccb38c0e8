package com.brarora.pocketwaifu.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import wk.o_2

/**
 * Every field is nullable, so readers must handle a missing id, text or time. Each key string
 * appears twice, on field and getter, and both must change together.
 */
@Keep
data class MessageDTO(
    @field:SerializedName("id") @get:o_2("id") val id: String?,
    @field:SerializedName("text") @get:o_2("text") val text: String?,
    @field:SerializedName("mood") @get:o_2("mood") val mood: String?,
    @field:SerializedName("time") @get:o_2("time") val time: Long?,
    @field:SerializedName("type") @get:o_2("type") val type: String?,
    @field:SerializedName("sender") @get:o_2("sender") val sender : String?,
    @field:SerializedName("suggested_responses") @get:o_2("suggested_responses") val suggestedResponses: List<String>?
) {
    // Leaves out mood and suggested responses.
    override fun toString(): String =
        "MessageDTO(id=$id, text=$text, time=$time, type=$type, sender=$sender)"
}
