package video.frame

/**
 * One image of the video: the image file, how it is turned, and how long it is shown.
 */
data class EncodeFrame(
    val filePath: String,
    val orientation: Orientation,
    val durationMs: Long
)
