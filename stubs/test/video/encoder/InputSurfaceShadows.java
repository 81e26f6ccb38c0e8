// Stand-in for the hardware video encoder's input surface (a device; Robolectric 4.18.1 gives
// MediaCodec.createInputSurface no surface and turns no posted frame into codec input): the
// codec's input surface queues each frame posted on it into the codec as one input buffer holding
// a line describing what was drawn, so each frame comes out as one sample.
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

    @Implements(MediaCodec.class)
    public static class Codec extends ShadowMediaCodec {
        @RealObject private MediaCodec codec;

        @Implementation
        protected Surface createInputSurface() {
            Surface surface = new Surface(new SurfaceTexture(0));
            synchronized (codecs) {
                codecs.put(surface, codec);
            }
            return surface;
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
            int index = codec.dequeueInputBuffer(0);
            codec.getInputBuffer(index).put(frame);
            codec.queueInputBuffer(index, 0, frame.length, System.nanoTime() / 1000, 0);
        }
    }
}
