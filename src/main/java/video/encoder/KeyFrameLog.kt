/*
 * Supplies a fixed message noting a key-frame buffer was seen.
 */
package video.encoder

object KeyFrameLog: () -> String {

    override fun invoke() = "startEncoding BUFFER_FLAG_KEY_FRAME"
}
