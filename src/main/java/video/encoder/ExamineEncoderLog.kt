/*
 * Supplies a message naming the codec under examination, read when invoked.
 */
package video.encoder

import android.media.MediaCodecInfo

class ExamineEncoderLog(private val codecInfo: MediaCodecInfo): () -> String {
    override fun invoke() = "Examining encoder capabilities: codecName = ${codecInfo.name}"
}
