package body

import java.io.File

/**
 * A part whose content is the file's bytes, sent under the file's name.
 */
class FileBodyPart(
    name: String,
    val file: File,
    type: String,
    contentEncoding: String? = null
) : BodyPart(name, file.name, contentEncoding, type) {

    override val contentLength: Long
        get() = file.length()
}
