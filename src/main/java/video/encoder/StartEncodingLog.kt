/*
 * Supplies the fixed message marking the start of encoding.
 */
package video.encoder

object StartEncodingLog: () -> String {

    override fun invoke() = "startEncoding"
}
