/*
 * Supplies a message naming the preferred codec, built only when invoked.
 */
package video.encoder

import android.media.MediaCodecInfo

class PreferredEncoderLog(private val codecInfo: MediaCodecInfo): () -> String {

    override fun invoke()= "Preferred encoder choice is: codecName = ${codecInfo.name}"
}
