/*
 * Supplies a message naming a skipped codec, read from codecInfo when invoked.
 */
package video.encoder

import android.media.MediaCodecInfo

class SkipBlacklistedEncoderLog(private val codecInfo: MediaCodecInfo): () -> String {

    override fun invoke() = "Skipping blacklisted encoder: codecName = ${codecInfo.name}"
}
