package video.frame

/**
 * How an image is turned, clockwise, to stand upright in the video.
 */
enum class Orientation(val degrees: Int) {
    Portrait(0),
    Landscape(90)
}
