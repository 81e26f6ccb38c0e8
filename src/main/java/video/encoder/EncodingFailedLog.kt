/*
 * Supplies a failure message embedding the exception's text, built only when invoked.
 */
package video.encoder

class EncodingFailedLog(private val exception: Exception): () -> String {

    override fun invoke() = "startEncoding failed with $exception"
}
