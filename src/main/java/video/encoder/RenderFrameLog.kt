/*
 * Builds a frame-render message, reading the shared index and buffer timestamp when invoked, not
 * when constructed.
 */
package video.encoder

import android.media.MediaCodec
import kotlin.jvm.internal.Ref

class RenderFrameLog(
    private val indexRef: Ref.IntRef,
    val bufferInfo: MediaCodec.BufferInfo
): () -> String {

    override fun invoke() =
    "startEncoding rendering frame: ${indexRef.element}, presentationTimeUs ${bufferInfo.presentationTimeUs}"

}
