/*
 * Supplies a message naming a codec that lacks the required profile.
 */
package video.encoder

import android.media.MediaCodecInfo

class UnsupportedProfileLog(private val codecInfo: MediaCodecInfo): () -> String {

    override fun invoke() = "Encoder ${codecInfo.name} does NOT support required profile"
}
