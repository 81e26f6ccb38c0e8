package streams

import java.io.InputStream
import java.io.OutputStream

object StreamUtils {
    /** Copies every byte left in the input to the output; gives the count. */
    fun copy(input: InputStream, output: OutputStream): Long = input.copyTo(output)
}
