/*
 * Checks the exact bytes that writeMultipart writes for file, text and byte-array parts with
 * boundary "B", and what is left in the stream when a part fails. Each part starts with "--B", a
 * Content-Disposition header, optional transfer and content encodings, Content-Type and
 * Content-Length. The body follows a blank line, and "--B--" closes the message.
 */
package multipart

import body.ByteArrayBodyPart
import body.FileBodyPart
import body.TextBodyPart
import org.junit.Assert.assertEquals
import org.junit.Assert.assertThrows
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileNotFoundException

class MultipartWriterTest {
    @get:Rule
    val folder = TemporaryFolder()

    @Test
    fun writesFileTextAndByteParts() {
        val file = folder.newFile("note.txt").apply { writeText("hello") }
        val out = ByteArrayOutputStream()
        writeMultipart(out, listOf(
            FileBodyPart("upload", file, "text/plain"),
            TextBodyPart("name", "Aikō"),
            ByteArrayBodyPart("data", byteArrayOf(1, 2), "application/octet-stream", contentEncoding = "gzip")
        ), "B")
        // Content-Length counts bytes, not characters: "Aikō" is 4 characters, but ō takes 2 bytes
        // in UTF-8, so 3 + 2 = 5.
        assertEquals(
            "--B\r\nContent-Disposition: form-data; name=\"upload\"; filename=\"note.txt\"\r\n" +
                "Content-Transfer-Encoding: binary\r\nContent-Type: text/plain\r\nContent-Length: 5\r\n\r\nhello\r\n" +
                "--B\r\nContent-Disposition: form-data; name=\"name\"\r\n" +
                "Content-Type: text/plain\r\nContent-Length: 5\r\n\r\nAikō\r\n" +
                "--B\r\nContent-Disposition: form-data; name=\"data\"\r\nContent-Transfer-Encoding: binary\r\n" +
                "Content-Encoding: gzip\r\nContent-Type: application/octet-stream\r\nContent-Length: 2\r\n\r\n\u0001\u0002\r\n" +
                "--B--\r\n",
            out.toString("UTF-8")
        )
    }

    @Test
    fun missingFileThrowsAfterEarlierParts() {
        val out = ByteArrayOutputStream()
        val parts = listOf(TextBodyPart("a", "x"), FileBodyPart("f", File(folder.root, "gone.png"), "image/png"))
        assertThrows(FileNotFoundException::class.java) { writeMultipart(out, parts, "B") }
        // Output written before the failure stays in the stream; cutting at the first
        // "Content-Type" checks that part "a" had already started.
        assertEquals("--B\r\nContent-Disposition: form-data; name=\"a\"\r\n", out.toString("UTF-8").substringBefore("Content-Type"))
    }
}
