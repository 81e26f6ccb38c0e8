/*
 * Holds one chat message with every field nullable. Each field is mapped under the same key for
 * Gson (on the field) and for Firebase Realtime Database (on the getter), so one class serves both
 * JSON and database data.
 */
package com.brarora.pocketwaifu.data.dto

import androidx.annotation.Keep
import com.google.gson.annotations.SerializedName
import com.google.firebase.database.PropertyName

@Keep
data class MessageDTO(
    @field:SerializedName("id") @get:PropertyName("id") val id: String?,
    @field:SerializedName("text") @get:PropertyName("text") val text: String?,
    @field:SerializedName("mood") @get:PropertyName("mood") val mood: String?,
    @field:SerializedName("time") @get:PropertyName("time") val time: Long?,
    @field:SerializedName("type") @get:PropertyName("type") val type: String?,
    @field:SerializedName("sender") @get:PropertyName("sender") val sender : String?,
    @field:SerializedName("suggested_responses") @get:PropertyName("suggested_responses") val suggestedResponses: List<String>?
) {
    // Leaves out mood and suggested responses.
    override fun toString(): String =
        "MessageDTO(id=$id, text=$text, time=$time, type=$type, sender=$sender)"
}
