package video.encoder

import android.graphics.Rect
import android.media.MediaCodec
import android.media.MediaCodecInfo
import android.media.MediaFormat
import android.media.MediaMuxer
import android.view.Surface
import video.frame.EncodeFrame
import video.frame.Orientation
import video.log.Logger
import java.io.File
import java.nio.ByteBuffer
import kotlin.jvm.internal.Ref

class VideoEncoder {

    /**
     * Process-wide: when set, it replaces the bitrate argument of every encode call until it is
     * cleared.
     */
    companion object {
        @JvmField
        var bitrateOverride: Int? = null
    }

    /**
     * Renders list of frames and writes into output file with H264/MP4 video codec.
     *
     * @param width Output width of the video (width of the frame).
     * @param height Output height of the video (height of the frame).
     * @param frames Rendered frames.
     * @param outputFile Output file to write into it the video.
     *
     * @return Result.success if render was success, Result.failure otherwise.
     */
    fun encode(
        width: Int,
        height: Int,
        frames: List<EncodeFrame>,
        outputFile: File,
        bitrate: Int,
        frameRate: Int,
    ): Result<Unit> {

        val processedFrames = frames.toMutableList()
        // Padding puts a 5 ms copy of the first frame in front. An empty list is a failure.
        processedFrames.add(
            0,
            (processedFrames.firstOrNull() ?: return Result.failure(IllegalArgumentException("No frames to encode"))).copy(
                durationMs = 5
            )
        )
        // A sample's own duration only moves the next sample's time, so the last one's is never
        // used. The trailing copies let the real last frame keep its full duration.
        processedFrames.add(processedFrames.last().copy(
            durationMs = 5
        ))
        processedFrames.add(processedFrames.last().copy(
            durationMs = 5
        ))
        Logger.log(64L, "Encoder", StartEncodingLog)

        // A missing codec or name returns a failure before any resource is created.
        val codecInfo = CodecSelector.select(1)
            ?: return Result.failure(IllegalArgumentException("Unable to find an appropriate codec"))

        val codecName = codecInfo.name ?: return Result.failure(IllegalArgumentException("Unable to find an appropriate codec"))

        var encoder: MediaCodec? = null
        var inputSurface: Surface? = null
        var muxer: MediaMuxer? = null

        return try {
            val format: MediaFormat = MediaFormat.createVideoFormat(
                MediaFormat.MIMETYPE_VIDEO_AVC,
                width,
                height
            ).apply {
                bitrateOverride?.let {
                    setInteger(MediaFormat.KEY_BIT_RATE, it)
                } ?: run {
                    setInteger(MediaFormat.KEY_BIT_RATE, bitrate)
                }
                setInteger(MediaFormat.KEY_FRAME_RATE, frameRate)
                // Needed because frames arrive through the input surface, not byte buffers.
                setInteger(
                    MediaFormat.KEY_COLOR_FORMAT,
                    MediaCodecInfo.CodecCapabilities.COLOR_FormatSurface
                )
                // The interval is in seconds, so there is one key frame per second.
                setInteger(MediaFormat.KEY_I_FRAME_INTERVAL, 1)
            }

            encoder = MediaCodec.createByCodecName(codecName)
            encoder.configure(format, null, null, MediaCodec.CONFIGURE_FLAG_ENCODE)

            muxer = MediaMuxer(outputFile.path, MediaMuxer.OutputFormat.MUXER_OUTPUT_MPEG_4)
            // createInputSurface must come after configure and before start.
            inputSurface = encoder.createInputSurface()

            encoder.start()

            val outputFrameIndex = Ref.IntRef()
            var videoTrackIndex = -1
            var presentationTimeUs = 0L
            var isFirstFrame = true
            val bufferInfo = MediaCodec.BufferInfo()
            var endOfStream = false
            var nextFrame = 1
            var inputEnded = false

            Logger.log(64L, "Encoder", FrameCountLog(processedFrames))
            // The next frame is drawn after the encoder returns a sample, or when it waits for more
            // input, as an encoder may hold frames until more input arrives.
            renderFrame(inputSurface, processedFrames.first(), width, height)

            while (!endOfStream) {
                // Waits up to 10000 µs, or 10 ms.
                val outputBufferId: Int = encoder.dequeueOutputBuffer(bufferInfo, 10000)

                when (outputBufferId) {
                    MediaCodec.INFO_TRY_AGAIN_LATER -> {
                        // Once every frame is drawn, the end of the stream is signalled; the loop
                        // ends when the encoder returns it, after its last sample.
                        if (nextFrame < processedFrames.size) {
                            renderFrame(inputSurface, processedFrames[nextFrame++], width, height)
                        } else if (!inputEnded) {
                            encoder.signalEndOfInputStream()
                            inputEnded = true
                        }
                        Logger.info(64L, "Encoder", TryAgainLaterLog)
                    }
                    MediaCodec.INFO_OUTPUT_FORMAT_CHANGED -> {
                        Logger.log(64L, "Encoder", OutputFormatChangedLog)

                        val newFormat = encoder.outputFormat
                        // The muxer starts here. writeSampleData before this would throw, so data
                        // buffers depend on this event coming first.
                        videoTrackIndex = muxer.addTrack(newFormat)
                        muxer.start()
                    }
                    else -> {
                        val outputBuffer: ByteBuffer = encoder.getOutputBuffer(outputBufferId)
                            ?: continue


                        // Config data is already carried by the track format. Size 0 keeps it out
                        // of the muxer, but the buffer is still released.
                        if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_CODEC_CONFIG != 0) {
                            Logger.info(64L, "Encoder", IgnoreCodecConfigLog)
                            bufferInfo.size = 0
                        }

                        if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_KEY_FRAME != 0) {
                            Logger.info(64L, "Encoder", KeyFrameLog)
                        }

                        if (bufferInfo.size != 0) {

                            // Sample k gets the sum of the durations of frames 0..k-1. For one
                            // 1000 ms input, the padded durations 5, 1000, 5, 5 give 0, 5000,
                            // 1005000 and 1010000 µs.
                            if (isFirstFrame) {
                                presentationTimeUs = 0
                                isFirstFrame = false
                            } else {
                                presentationTimeUs += processedFrames[outputFrameIndex.element].durationMs * 1_000
                                outputFrameIndex.element++
                            }

                            // After the last frame nothing more is drawn, so the next timeout ends
                            // the input.
                            if (nextFrame < processedFrames.size)
                                renderFrame(inputSurface, processedFrames[nextFrame++], width, height)

                            // Replaces the codec's timestamp with the computed one.
                            bufferInfo.presentationTimeUs = presentationTimeUs

                            Logger.info(64L, "Encoder", RenderFrameLog(outputFrameIndex, bufferInfo))

                            muxer.writeSampleData(videoTrackIndex, outputBuffer, bufferInfo)
                        }

                        encoder.releaseOutputBuffer(outputBufferId, false)

                        if (bufferInfo.flags and MediaCodec.BUFFER_FLAG_END_OF_STREAM != 0) {
                            endOfStream = true
                        }
                    }
                }
            }

            Logger.log(64L, "Encoder", EncodingSuccessLog)

            Result.success(Unit)

        } catch (e: Exception) {
            // Any exception, including a failed bitmap load, becomes a failure result.
            Logger.log(64L, "Encoder", EncodingFailedLog(e))
            Result.failure(e)
        } finally {

            /* failures while releasing the resources are ignored */

            encoder?.runCatching { stop(); release() }
            // stop throws if the muxer never started, and runCatching absorbs it.
            muxer?.runCatching { stop(); release() }
            inputSurface?.release()
        }
    }

    /* renders a frame on the encoder surface */

    private fun renderFrame(
        inputSurface: Surface,
        frame: EncodeFrame,
        width: Int,
        height: Int
    ) {
        // Landscape frames are decoded with width and height swapped, so a 90 or 270 degree turn
        // ends at width by height.
        val bitmap = frame.filePath.let {
            when (frame.orientation) {
                Orientation.Landscape -> BitmapLoader.loadBitmap(
                    it,
                    height,
                    width
                )
                Orientation.Portrait -> BitmapLoader.loadBitmap(it, width, height)
            }
        }


        // rotate recycles the loaded bitmap when it turns it, so only the returned one is used.
        frame.orientation.let {
            BitmapRotator.rotate(
                bitmap,
                degrees = it.degrees
            )
        }.also { bitmap ->
            val canvas =
                inputSurface.lockCanvas(
                    Rect(
                        0,
                        0,
                        width,
                        height
                    )
                )
            // The bitmap is drawn at the origin without scaling, so it must already be width by
            // height.
            canvas.drawBitmap(bitmap, 0F, 0F, null)
            inputSurface.unlockCanvasAndPost(canvas)
            // Each frame loads a fresh bitmap, so it is recycled once posted.
            bitmap.recycle()
        }
    }
}
