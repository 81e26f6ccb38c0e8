/*
 * Supplies a fixed message that an encoder supports the required profile.
 */
package video.encoder

object SupportedProfileLog: () -> String {

    override fun invoke() = "Encoder  supports required profile"
}
