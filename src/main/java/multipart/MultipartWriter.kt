package multipart

import body.ByteArrayBodyPart
import body.BodyPart
import body.FileBodyPart
import body.TextBodyPart
import text.Encodings
import streams.StreamUtils
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.OutputStream

/**
 * Writes the given string to the stream.
 * @param stream output stream to write bytes to
 * @param string string to write
 */
fun writeString(stream: OutputStream, string: String)
{
    val bytes = string.toByteArray(Encodings.textCharset)
    stream.write(bytes)
}

/**
 * Writes the given multipart body parts to the stream.
 * @param stream output stream to write bytes to
 * @param contents body parts to write
 * @param boundary boundary
 */
fun writeMultipart(stream: OutputStream, contents: List<BodyPart>, boundary: String)
{
    for (c in contents)
    {
        // Each part is checked just before it is written, so a missing file throws after earlier
        // parts are already in the stream.
        if ((c is FileBodyPart) && (!c.file.exists()))
        {
            throw FileNotFoundException("File body part '${c.file.absolutePath}' doesn't exist")
        }

        writeString(stream, "--$boundary\r\n")

        // Content-Disposition: form-data; name="file"; filename="text.txt"
        val cd = StringBuilder()
        cd.append("Content-Disposition: form-data")
        cd.append("; ").append("name=\"${c.name}\"")
        if (c.fileName != null)
        {
            cd.append("; ").append("filename=\"${c.fileName}\"")
        }
        writeString(stream, "$cd\r\n")

        // Content-Transfer-Encoding: binary
        if ((c is FileBodyPart) || (c is ByteArrayBodyPart))
        {
            // Only file and byte-array parts are marked binary. Text parts get no transfer
            // encoding header.
            writeString(stream, "Content-Transfer-Encoding: binary\r\n")
        }

        // Content-Encoding: gzip
        if (c.contentEncoding != null)
        {
            writeString(stream, "Content-Encoding: ${c.contentEncoding}\r\n")
        }

        // Content-Type: text/plain
        writeString(stream, "Content-Type: ${c.type}\r\n")

        // Content-Length: 11
        writeString(stream, "Content-Length: ${c.contentLength}\r\n")

        // A blank line ends the part headers. Body bytes follow directly.
        writeString(stream, "\r\n")

        if (c is FileBodyPart)
        {
            val fs = FileInputStream(c.file)

            try {
                StreamUtils.copy(fs, stream)
            } finally {
                fs.close()
            }
        }
        else if (c is TextBodyPart)
        {
            writeString(stream, c.text)
        }
        else if (c is ByteArrayBodyPart)
        {
            stream.write(c.bytes)
        }

        // This CRLF comes before the next "--boundary", so the delimiter is not counted as body
        // data.
        writeString(stream, "\r\n")
    }

    // The closing delimiter adds a trailing "--". An empty list writes only this line.
    writeString(stream, "--$boundary--\r\n")
}
