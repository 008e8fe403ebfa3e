/*
 * Wraps a native media extractor through JNI: the constructor hands an object to native setup, and
 * almost every operation, such as track selection, sample reads and seeking, is a native call.
 * initExtrator is the only method that runs native_init, and it records success in a static flag.
 */
package android.pplive.media.player;

import android.media.MediaFormat;
import android.pplive.media.util.LogUtils;

import java.nio.ByteBuffer;

public class FFMediaExtractor implements MediaExtractable {
    private static final String TAG = "FFMediaExtractor";
    private static boolean inited = false;
    // Handle to the native extractor, managed by the native side
    private long mNativeContext;

    /**
     * Returns true at once after a successful native_init; a false result is not cached, so the
     * next call tries native_init again.
     */
    public static boolean initExtrator() {
            if (inited)
                return true;
            inited = native_init();
            return inited;
    }
    public FFMediaExtractor(Object extractable) {
        LogUtils.info("setup FFMediaExtractor");
        setup(extractable);
    }
    private static native boolean native_init();
    private native void setup(Object o);
    public native void setDataSource(String url);
    public native void release();
    public native int getTrackCount();
    private native boolean getTrackFormatNative(int i, MediaFormat f, ByteBuffer buffer, ByteBuffer buffer2);
    public MediaFormat getTrackFormat(int i) {
        MediaFormat format = new MediaFormat();
        // The native call fills the new format and gets two fresh scratch buffers of 128 and 64
        // bytes; a false return gives null instead of the format.
        if (getTrackFormatNative(i, format,ByteBuffer.allocate(128),ByteBuffer.allocate(64)))
            return format;
        return null;
    }
    public native void stop();
    public native void selectTrack(int i);
    public native void unselectTrack(int i);
    public native int readSampleData(ByteBuffer byteBuf, int offset);
    public native void seekTo(long us, int mode);
    public native boolean hasCachedReachedEndOfStream();
    public native long getSampleTime();
    public native int getSampleTrackIndex();
    public native boolean advance();
    public native int getSampleFlags();
    public native long getCachedDuration();
}
