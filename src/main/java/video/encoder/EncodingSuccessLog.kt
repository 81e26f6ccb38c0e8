/*
 * Supplies a fixed success message as a no-argument string function.
 */
package video.encoder

object EncodingSuccessLog: () -> String {

    override fun invoke() = "startEncoding was successful"
}
