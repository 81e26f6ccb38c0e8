package video.encoder

import android.media.MediaCodecInfo
import android.media.MediaCodecList
import android.media.MediaFormat
import video.log.Logger

internal object CodecSelector {

    private const val TAG = "CodecSelector"

    // Encoders never used, by name; secure encoders (".secure") take only protected surfaces.
    private val blacklist = setOf("OMX.google.h264.encoder")
    private const val SECURE_SUFFIX = ".secure"

    // Android's own software encoders. Any other is the device's hardware encoder, which is preferred.
    private val softwarePrefixes = listOf("OMX.google.", "c2.android.")

    /**
     * Returns the first hardware AVC encoder that supports the profile, else the first software one
     * that does, else null.
     */
    fun select(profile: Int): MediaCodecInfo? {
        var firstChoice: MediaCodecInfo? = null
        for (codecInfo in MediaCodecList(MediaCodecList.REGULAR_CODECS).codecInfos) {
            if (!codecInfo.isEncoder || MediaFormat.MIMETYPE_VIDEO_AVC !in codecInfo.supportedTypes) continue
            Logger.log(64L, TAG, ExamineEncoderLog(codecInfo))
            if (codecInfo.name in blacklist) {
                Logger.log(64L, TAG, SkipBlacklistedEncoderLog(codecInfo))
                continue
            }
            if (codecInfo.name.endsWith(SECURE_SUFFIX)) {
                Logger.log(64L, TAG, SkipBlacklistedEncoderAltLog(codecInfo))
                continue
            }
            val profileLevels = codecInfo.getCapabilitiesForType(MediaFormat.MIMETYPE_VIDEO_AVC).profileLevels
            if (profileLevels.none { it.profile == profile }) {
                Logger.log(64L, TAG, UnsupportedProfileLog(codecInfo))
                continue
            }
            Logger.log(64L, TAG, SupportedProfileLog)
            if (softwarePrefixes.none { codecInfo.name.startsWith(it) }) {
                Logger.log(64L, TAG, PreferredEncoderLog(codecInfo))
                return codecInfo
            }
            if (firstChoice == null) firstChoice = codecInfo
        }
        return firstChoice?.also { Logger.log(64L, TAG, FirstEncoderChoiceLog(it)) }
    }
}
