package unnamed;

import android.os.RemoteException;

public final class VideoControllerAdapter extends VideoControllerBase {
    public final Object lock = new Object();
    /**
     * Not final, and both callback methods read it under lock; a null controller makes setting a
     * no-op and getting return null.
     */
    public VideoController videoController;
    public final NativeAdMediaSource mediaAdapter;

    public VideoControllerAdapter(VideoController videoController, NativeAdMediaSource mediaAdapter) {
        this.videoController = videoController;
        this.mediaAdapter = mediaAdapter;
    }

    @Override
    public final float getAspectRatio() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final float getDuration() throws RemoteException {
        // The source's own value is passed through; with no source both time methods report 0
        // instead of throwing.
        return (mediaAdapter != null) ? mediaAdapter.getVideoDuration() : 0;
    }

    @Override
    public final float getCurrentTime() {
        return (this.mediaAdapter != null) ? this.mediaAdapter.getMediaCurrentTime() : 0;
    }

    @Override
    public final int getPlaybackState() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final boolean isMuted() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final boolean isCustomControlsEnabled() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final boolean hasVideoContent() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void play() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void pause() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void stop() throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void mute(boolean mute) throws RemoteException {
        throw new RemoteException();
    }

    @Override
    public final void setVideoLifecycleCallbacks(VideoLifecycleCallbacks videoLifecycleCallbacks) {
        // The test and the call sit in one synchronized block, so the field cannot change between
        // them.
        synchronized (lock) {
            if (videoController != null) {
                this.videoController.setVideoLifecycleCallbacks(videoLifecycleCallbacks);
            }
        }
    }

    @Override
    public final VideoLifecycleCallbacks getVideoLifecycleCallbacks() {
        synchronized (lock) {
            return videoController != null ? videoController.getVideoLifecycleCallbacks() : null;
        }
    }
}
