/*
 * Supplies the skipped-encoder message from the codec name, with the same text as
 * SkipBlacklistedEncoderLog.
 */
package video.encoder

import android.media.MediaCodecInfo

class SkipBlacklistedEncoderAltLog(private val codecInfo: MediaCodecInfo): () -> String {

    override fun invoke() = "Skipping blacklisted encoder: codecName = ${codecInfo.name}"
}
