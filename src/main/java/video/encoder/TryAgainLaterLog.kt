/*
 * Supplies a fixed message noting no output buffer was ready yet.
 */
package video.encoder

object TryAgainLaterLog: () -> String {

    override fun invoke() = "startEncoding outputBuffer: INFO_TRY_AGAIN_LATER"
}
