package body

/**
 * One part of a multipart body: its form field name, optional file name and content encoding,
 * its content type and the length of its content in bytes.
 */
abstract class BodyPart(
    val name: String,
    val fileName: String?,
    val contentEncoding: String?,
    val type: String
) {
    abstract val contentLength: Long
}
