// Stand-in for the hardware video encoder's input surface (a device; Robolectric 4.18.1 gives
// MediaCodec.createInputSurface no surface and turns no posted frame into codec input): the
// codec's input surface queues each frame posted on it into the codec as one input buffer holding
// a line describing what was drawn, so each frame comes out as one sample; signalling the end of
// input queues an empty buffer flagged end of stream. With holdsOneFrame set, the codec keeps each
// frame until the next one or the end of input arrives, as an encoder with a frame of delay does,
// and gives up after 50 waits for output with a frame held.
// Use with @Config(shadows = {InputSurfaceShadows.Codec.class, InputSurfaceShadows.Input.class}).
package video.encoder;

import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.media.MediaCodec;
import android.view.Surface;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowMediaCodec;
import org.robolectric.shadows.ShadowSurface;

import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.WeakHashMap;

public final class InputSurfaceShadows {
    private static final Map<Surface, MediaCodec> codecs = new WeakHashMap<>();
    public static boolean holdsOneFrame;

    @Implements(MediaCodec.class)
    public static class Codec extends ShadowMediaCodec {
        @RealObject private MediaCodec codec;
        private byte[] held;
        private int waits;

        @Implementation
        protected Surface createInputSurface() {
            Surface surface = new Surface(new SurfaceTexture(0));
            synchronized (codecs) {
                codecs.put(surface, codec);
            }
            return surface;
        }

        @Implementation
        protected void signalEndOfInputStream() {
            feed(new byte[0], MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        }

        @Implementation
        protected int native_dequeueOutputBuffer(MediaCodec.BufferInfo info, long timeoutUs) {
            int index = super.native_dequeueOutputBuffer(info, timeoutUs);
            if (index != MediaCodec.INFO_TRY_AGAIN_LATER) waits = 0;
            else if (held != null && ++waits > 50) throw new IllegalStateException("No input came for the held frame");
            return index;
        }

        void feed(byte[] data, int flags) {
            if (held != null) queue(held, 0);
            held = null;
            if (holdsOneFrame && flags == 0) held = data;
            else queue(data, flags);
        }

        private void queue(byte[] data, int flags) {
            int index = codec.dequeueInputBuffer(0);
            codec.getInputBuffer(index).put(data);
            codec.queueInputBuffer(index, 0, data.length, System.nanoTime() / 1000, flags);
        }
    }

    @Implements(Surface.class)
    public static class Input extends ShadowSurface {
        @RealObject private Surface surface;

        @Implementation
        protected void unlockCanvasAndPost(Canvas canvas) {
            super.unlockCanvasAndPost(canvas);
            MediaCodec codec;
            synchronized (codecs) {
                codec = codecs.get(surface);
            }
            if (codec == null) return;
            ShadowCanvas drawn = Shadow.extract(canvas);
            byte[] frame = (drawn.getDescription() + "\n").getBytes(StandardCharsets.UTF_8);
            drawn.resetCanvasHistory();
            ((Codec) Shadow.extract(codec)).feed(frame, 0);
        }
    }
}
