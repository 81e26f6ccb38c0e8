package text

import java.nio.charset.Charset

object Encodings {
    /** The charset text is written in. */
    val textCharset: Charset = Charsets.UTF_8
}
