/*
 * Supplies a fixed message noting a codec-config buffer is ignored.
 */
package video.encoder

object IgnoreCodecConfigLog: () -> String {

    override fun invoke() = "startEncoding Ignoring BUFFER_FLAG_CODEC_CONFIG"
}
