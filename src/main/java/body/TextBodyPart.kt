package body

import text.Encodings

/**
 * A form field whose content is the text, in the text charset.
 */
class TextBodyPart(
    name: String,
    val text: String,
    type: String = "text/plain"
) : BodyPart(name, null, null, type) {

    override val contentLength: Long
        get() = text.toByteArray(Encodings.textCharset).size.toLong()
}
