/*
 * Holds counters, bounds, timestamps and a scale factor as public static fields with plain getters
 * and setters. The class is abstract, so it cannot be instantiated directly, and every caller
 * reads and writes the same values. Setters store their argument as given, with no range check and
 * no link between fields, so minValue may end up greater than maxValue.
 */
package widgets.compat;

public abstract class SharedMetrics {
    /**
     * Because these fields are public, code can also write them directly and bypass the setters.
     */
    public static int maxValue;
    public static int minValue;
    public static int bufferSize;
    public static int cursorIndex;
    public static int sampleCount;
    public static long startNanos;
    public static long endNanos;
    public static float scaleFactor;
    public static long deltaNanos;

    public static final int getMaxValue() {
        return maxValue;
    }

    public static final void setScaleFactor(float value) {
        scaleFactor = value;
    }

    public static final void setMaxValue(int value) {
        maxValue = value;
    }

    public static final void setEndNanos(long value) {
        endNanos = value;
    }

    public static final int getMinValue() {
        return minValue;
    }

    public static final void setMinValue(int value) {
        minValue = value;
    }

    public static final void setStartNanos(long value) {
        startNanos = value;
    }

    public static final float getScaleFactor() {
        return scaleFactor;
    }

    public static final void setBufferSize(int value) {
        bufferSize = value;
    }

    /**
     * Stores only the value passed in; deltaNanos is never computed from startNanos and endNanos.
     */
    public static final void setDeltaNanos(long value) {
        deltaNanos = value;
    }

    public static final int getBufferSize() {
        return bufferSize;
    }

    public static final void setCursorIndex(int value) {
        cursorIndex = value;
    }

    public static final long getEndNanos() {
        return endNanos;
    }

    public static final void setSampleCount(int value) {
        sampleCount = value;
    }

    public static final long getStartNanos() {
        return startNanos;
    }

    public static final int getCursorIndex() {
        return cursorIndex;
    }

    public static final long getDeltaNanos() {
        return deltaNanos;
    }

    public static final int getSampleCount() {
        return sampleCount;
    }
}
