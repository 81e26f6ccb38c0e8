/*
 * Tests a note repository's saves, deletes and observed lists, including skipped entries that fail
 * to map and a list node with a null slot. It also tests MessageDTO's JSON binding.
 */
package app.repository

import com.brarora.pocketwaifu.data.dto.MessageDTO
import com.google.gson.JsonParser
import com.google.gson.annotations.SerializedName
import database.RemoteDatabaseProvider
import io.reactivex.Observable
import json.JsonConverter
import model.Item
import org.junit.Assert.assertEquals
import org.junit.Test

data class Note(override val uuid: String, val text: String) : Item
data class NoteDTO(@SerializedName("uuid") val uuid: String?, @SerializedName("text") val text: String?)

object NoteMapper : Mapper<NoteDTO, Note> {
    override fun toDTO(item: Note) = NoteDTO(item.uuid, item.text)
    /**
     * Throws on a missing field, which makes such an entry fail to convert.
     */
    override fun fromDTO(dto: NoteDTO) = Note(dto.uuid!!, dto.text!!)
}

class NoteRepository(user: String) :
    ObjectRepository<NoteDTO, Note>(userDataPath(user, "notes"), NoteMapper, NoteDTO::class.java) {
    /**
     * The assertions below expect a list at subscription and one after every change.
     */
    fun observeAll(): Observable<List<Note>> = Observable.create { getReference().observeQuery(it) }
}

class ObjectRepositoryTest {

    @Test
    fun savesDeletesAndObservesSkippingBadEntries() {
        val repo = NoteRepository("u1")
        val seen = repo.observeAll().test()
        repo.save(Note("n1", "milk")).subscribe()
        repo.save(Note("n2", "eggs")).subscribe()
        repo.deleteItem("n1").subscribe()
        val notes = RemoteDatabaseProvider.getInstance().getReference("user_data/u1/notes")
        // No text field, so NoteMapper throws and the entry is left out of the list.
        notes.child("n3").setValue(mapOf("uuid" to "n3"))
        // A bare string is not a note object; it too is left out.
        notes.child("n4").setValue("junk")
        // Six lists: empty at start, one per save, one for the delete, and the unchanged n2 list
        // after each bad write.
        seen.assertValues(
            emptyList(),
            listOf(Note("n1", "milk")),
            listOf(Note("n1", "milk"), Note("n2", "eggs")),
            listOf(Note("n2", "eggs")),
            listOf(Note("n2", "eggs")),
            listOf(Note("n2", "eggs")),
        )
    }

    @Test
    fun listNodeWithAHoleKeepsItsItems() {
        RemoteDatabaseProvider.getInstance().getReference("user_data/u2/notes")
            .setValue(listOf(mapOf("uuid" to "n1", "text" to "milk"), null, mapOf("uuid" to "n3", "text" to "tea")))
        // The null slot between the two notes is dropped.
        NoteRepository("u2").observeAll().test().assertValue(listOf(Note("n1", "milk"), Note("n3", "tea")))
    }

    @Test
    fun messageDtoBindsJsonNamesAndHidesMoodInToString() {
        val json = """{"id":"1","text":"Hi","mood":"shy","time":5,"type":"text","sender":"bot","suggested_responses":["Hey"]}"""
        val dto = JsonConverter().fromTree(JsonParser.parseString(json), MessageDTO::class.java)
        assertEquals(MessageDTO("1", "Hi", "shy", 5, "text", "bot", listOf("Hey")), dto)
        // The expected string leaves out mood and the suggested responses.
        assertEquals("MessageDTO(id=1, text=Hi, time=5, type=text, sender=bot)", dto.toString())
    }
}
