/*
 * Drives VideoEncoder and CodecSelector against Robolectric's codec list and MediaCodec shadows
 * plus InputSurfaceShadows. addEncoder registers an AVC encoder description, frame writes a blank
 * PNG of a given size, and encode turns frames into out.mp4. Results are read from ShadowLog
 * messages by tag and from the lines of the output file. Tests that change static settings restore
 * them in finally blocks so later tests start from the defaults.
 */
package video.encoder

import android.media.MediaCodecInfo.CodecCapabilities
import android.media.MediaCodecInfo.CodecProfileLevel
import android.media.MediaCrypto
import android.media.MediaFormat
import android.view.Surface
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.rules.TemporaryFolder
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.MediaCodecInfoBuilder
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowMediaCodec
import org.robolectric.shadows.ShadowMediaCodecList
import video.frame.EncodeFrame
import video.frame.Orientation
import java.awt.image.BufferedImage
import java.io.File
import java.nio.ByteBuffer
import javax.imageio.ImageIO

@RunWith(RobolectricTestRunner::class)
@Config(shadows = [InputSurfaceShadows.Codec::class, InputSurfaceShadows.Input::class])
class VideoEncoderTest {
    @get:Rule val tmp = TemporaryFolder()

    /**
     * One AVC format at 1280×720, surface input only, and one profile at level 3.1; passing a
     * profile other than Baseline makes an encoder the selector must reject.
     */
    private fun addEncoder(name: String, profile: Int = CodecProfileLevel.AVCProfileBaseline) =
        ShadowMediaCodecList.addCodec(MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(true)
            .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                .setMediaFormat(MediaFormat.createVideoFormat(MediaFormat.MIMETYPE_VIDEO_AVC, 1280, 720))
                .setIsEncoder(true).setColorFormats(intArrayOf(CodecCapabilities.COLOR_FormatSurface))
                .setProfileLevels(arrayOf(CodecProfileLevel().also { it.profile = profile; it.level = CodecProfileLevel.AVCLevel31 }))
                .build()).build())

    /**
     * The image is all black; only its size, orientation and duration matter to the encoder.
     */
    private fun frame(name: String, width: Int, height: Int, orientation: Orientation, durationMs: Long) =
        EncodeFrame(tmp.newFile(name).also { ImageIO.write(BufferedImage(width, height, BufferedImage.TYPE_INT_RGB), "png", it) }.path,
            orientation, durationMs)

    /**
     * Every call writes to the same out.mp4 with 48 and 64, bitrate 2,000,000 and 30.
     */
    private fun encode(vararg frames: EncodeFrame) =
        VideoEncoder().encode(48, 64, frames.toList(), File(tmp.root, "out.mp4"), 2_000_000, 30)

    private fun logs(tag: String) = ShadowLog.getLogsForTag(tag).map { it.msg }

    @Test
    fun encodesFramesWithTheChosenCodec() {
        addEncoder("OMX.vendor.avc.encoder")
        val result = encode(frame("p.png", 48, 64, Orientation.Portrait, 1000), frame("l.png", 64, 48, Orientation.Landscape, 500))
        assertTrue(result.isSuccess)
        assertTrue("Preferred encoder choice is: codecName = OMX.vendor.avc.encoder" in logs("CodecSelector"))
        // The timestamp is the last space-separated word of each "startEncoding rendering"
        // message.
        val times = logs("Encoder").filter { it.startsWith("startEncoding rendering") }.map { it.substringAfterLast(' ').toLong() }
        // Durations appear ×1000: 0, then 5,000; the portrait frame's 1,000 ms moves the next to
        // 1,005,000, the landscape frame's 500 ms to 1,505,000, and the last comes 5,000 later.
        assertEquals(listOf(0L, 5_000L, 1_005_000L, 1_505_000L, 1_510_000L), times)
        // One sample per frame, the landscape image turned upright.
        val samples = File(tmp.root, "out.mp4").readLines()
        assertEquals(5, samples.size)
        assertTrue(samples[2].contains("l.png") && samples[2].contains("rotate 90"))
    }

    @Test
    fun encoderHoldingAFrameGivesEveryFrame() {
        addEncoder("OMX.vendor.avc.encoder")
        // Static flag shared by all tests; the finally block resets it even when the assertion
        // fails.
        InputSurfaceShadows.holdsOneFrame = true
        try {
            assertTrue(encode(frame("p.png", 48, 64, Orientation.Portrait, 1000)).isSuccess)
        } finally {
            InputSurfaceShadows.holdsOneFrame = false
        }
        // With the surface holding a frame back, the one-frame run must still produce four output
        // lines.
        assertEquals(4, File(tmp.root, "out.mp4").readLines().size)
    }

    @Test
    fun failsWithoutCodec() {
        val result = encode(frame("p.png", 48, 64, Orientation.Portrait, 1000))
        // No encoder is registered here, so encode returns a failed Result carrying this message
        // instead of throwing.
        assertEquals("Unable to find an appropriate codec", result.exceptionOrNull()?.message)
    }

    @Test
    fun selectorSkipsBlacklistedAndPrefersHardware() {
        addEncoder("OMX.google.h264.encoder")
        addEncoder("OMX.vendor.avc.encoder.secure")
        addEncoder("OMX.high.avc.encoder", CodecProfileLevel.AVCProfileHigh)
        addEncoder("c2.android.avc.encoder")
        addEncoder("OMX.vendor.avc.encoder")
        // Of the five encoders, two are skipped as blacklisted and the High-profile one lacks
        // Baseline, leaving OMX.vendor.avc.encoder as the choice.
        assertEquals("OMX.vendor.avc.encoder", CodecSelector.select(CodecProfileLevel.AVCProfileBaseline)?.name)
        assertEquals(2, logs("CodecSelector").count { it.startsWith("Skipping blacklisted") })
        assertTrue("Encoder OMX.high.avc.encoder does NOT support required profile" in logs("CodecSelector"))
    }

    @Test
    fun bitrateOverrideOnTheFirstChoice() {
        var bitrate = 0
        // Gives that codec name a behaviour with 65,536-byte buffers (1 shl 16) that copies input
        // to output and records the bitrate it is configured with.
        ShadowMediaCodec.addEncoder("c2.android.avc.encoder", ShadowMediaCodec.CodecConfig(1 shl 16, 1 shl 16,
            object : ShadowMediaCodec.CodecConfig.Codec {
                override fun process(input: ByteBuffer, output: ByteBuffer) { output.put(input) }
                override fun onConfigured(format: MediaFormat, surface: Surface?, crypto: MediaCrypto?, flags: Int) {
                    bitrate = format.getInteger(MediaFormat.KEY_BIT_RATE)
                }
            }))
        addEncoder("c2.android.avc.encoder")
        // Static override; the finally block clears it so other tests encode at the rate they
        // pass.
        VideoEncoder.bitrateOverride = 500_000
        try {
            assertTrue(encode(frame("p.png", 48, 64, Orientation.Portrait, 100)).isSuccess)
        } finally {
            VideoEncoder.bitrateOverride = null
        }
        // The codec was configured with the override, not the 2,000,000 passed to encode.
        assertEquals(500_000, bitrate)
        assertTrue("First encoder choice: codecName = c2.android.avc.encoder" in logs("CodecSelector"))
    }
}
