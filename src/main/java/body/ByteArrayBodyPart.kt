package body

/**
 * A part whose content is the given bytes.
 */
class ByteArrayBodyPart(
    name: String,
    val bytes: ByteArray,
    type: String,
    fileName: String? = null,
    contentEncoding: String? = null
) : BodyPart(name, fileName, contentEncoding, type) {

    override val contentLength: Long
        get() = bytes.size.toLong()
}
