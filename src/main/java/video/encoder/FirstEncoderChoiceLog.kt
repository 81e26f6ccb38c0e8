/*
 * Supplies a message naming the first-choice codec, built only when invoked.
 */
package video.encoder

import android.media.MediaCodecInfo

class FirstEncoderChoiceLog(private val codecInfo: MediaCodecInfo): () -> String {

    override fun invoke()= "First encoder choice: codecName = ${codecInfo.name}"
}
