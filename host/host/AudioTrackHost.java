/*
 * Paces an AudioTrack by device time, so a player can feed audio no faster than SystemClock
 * advances. Both write paths go through room, which lets in only what fits in the buffer once the
 * frames already played are subtracted. The playback head reports played() instead of every frame
 * written, and played() keeps the shared count and time mark.
 */
package host;

import android.media.AudioFormat;
import android.media.AudioTrack;
import android.os.SystemClock;

import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAudioTrack;

/**
 * The device's audio output in device time. Robolectric's AudioTrack takes all it is given at once,
 * so a player would reach a song's end at once; this one takes no more PCM than its buffer holds and
 * plays it at the track's sample rate while the track plays, by the device clock (SystemClock), as a
 * speaker does. Its playback head counts the frames played.
 */
@Implements(AudioTrack.class)
public class AudioTrackHost extends ShadowAudioTrack {
    @RealObject
    private AudioTrack track;
    /**
     * played counts frames; since is the uptime of the last look made while playing, or -1 when
     * the track is not playing.
     */
    private long played, since = -1;

    /** The frames played: while playing, since the last look, at the sample rate, up to those written. */
    private long played() {
        long now = SystemClock.uptimeMillis();
        // For example, at 44,100 Hz, 250 ms since the last look adds 11,025 frames, capped at the
        // frame count the base shadow has accepted.
        if (since >= 0) played = Math.min(super.getPlaybackHeadPosition(), played + (now - since) * track.getSampleRate() / 1000);
        // Time only counts from a look made while playing, so after a pause the count stops at the
        // next look.
        since = track.getPlayState() == AudioTrack.PLAYSTATE_PLAYING ? now : -1;
        return played;
    }

    /** The bytes the buffer has room for. */
    private int room(int size) {
        int enc = track.getAudioFormat(), frame = track.getChannelCount()
                * (enc == AudioFormat.ENCODING_PCM_8BIT ? 1 : enc == AudioFormat.ENCODING_PCM_FLOAT ? 4 : 2);
        // Free frames are the buffer size minus frames written but not yet played, times bytes per
        // frame (stereo 16-bit is 4 bytes). The result is never negative and never more than asked
        // for.
        return (int) Math.min(size, Math.max(0, track.getBufferSizeInFrames() - super.getPlaybackHeadPosition() + played()) * frame);
    }

    @Override
    @Implementation
    protected int native_write_byte(byte[] data, int offset, int size, int format, boolean blocking) {
        return super.native_write_byte(data, offset, room(size), format, blocking);
    }

    @Override
    @Implementation
    protected int native_write_native_bytes(ByteBuffer data, int position, int size, int format, boolean blocking) {
        return super.native_write_native_bytes(data, position, room(size), format, blocking);
    }

    @Override
    @Implementation
    protected int getPlaybackHeadPosition() {
        return (int) played();
    }
}
