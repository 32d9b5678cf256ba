/*
 * Keeps a muted flag and a volume level behind one monitor, and reads the device's media volume as
 * a fraction.
 */
package unnamed;

import android.content.Context;
import android.media.AudioManager;

public final class VolumeController {
    public boolean muted = false;
    public float volume = 1.0f;

    public final synchronized void setVolume(float volume) {
        this.volume = volume;
    }

    public final synchronized boolean isMuted() {
        return muted;
    }

    /**
     * A negative volume counts as unset.
     */
    public final synchronized boolean hasVolume() {
        return this.volume >= 0.0f;
    }

    public final synchronized float getVolume() {
        // An unset volume reads as full volume, 1.0.
        return hasVolume() ? volume : 1.0f;
    }

    public final synchronized void setMuted(boolean muted) {
        this.muted = muted;
    }

    /**
     * Returns the music stream's level as a fraction of its maximum, e.g. 7 of 15 gives about
     * 0.467.
     */
    public static float getSystemVolume(Context context) {
        AudioManager audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        if (audioManager == null) {
            // Without an audio service, the volume reads as 0.
            return 0.0f;
        }
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        int streamVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        // A maximum of zero gives 0 instead of dividing by zero.
        return maxVolume == 0 ? 0.0f : ((float) streamVolume) / maxVolume;
    }
}
