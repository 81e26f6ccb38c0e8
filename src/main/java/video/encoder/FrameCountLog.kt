/*
 * Supplies a message with the frame list's size at invoke time.
 */
package video.encoder

class FrameCountLog(private val frames: List<*>): () -> String {

    override fun invoke(): String = "startEncoding: frameCount: ${frames.size}"
}
