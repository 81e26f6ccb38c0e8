/*
 * Supplies a fixed message noting the encoder's output format changed.
 */
package video.encoder

object OutputFormatChangedLog: () -> String {

    override fun invoke() = "startEncoding outputBuffer: INFO_OUTPUT_FORMAT_CHANGED"
}
