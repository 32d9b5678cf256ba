package unnamed;

import android.os.RemoteException;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class VideoControllerBase {
    public abstract float getAspectRatio() throws RemoteException;

    public abstract float getDuration() throws RemoteException;

    public abstract float getCurrentTime() throws RemoteException;

    public abstract int getPlaybackState() throws RemoteException;

    public abstract boolean isMuted() throws RemoteException;

    public abstract boolean isCustomControlsEnabled() throws RemoteException;

    public abstract boolean hasVideoContent() throws RemoteException;

    public abstract void play() throws RemoteException;

    public abstract void pause() throws RemoteException;

    public abstract void stop() throws RemoteException;

    public abstract void mute(boolean mute) throws RemoteException;

    public abstract void setVideoLifecycleCallbacks(VideoLifecycleCallbacks callbacks) throws RemoteException;

    public abstract VideoLifecycleCallbacks getVideoLifecycleCallbacks() throws RemoteException;
}
