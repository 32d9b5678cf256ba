package unnamed;

import android.net.Uri;

import androidx.databinding.BaseObservable;

/**
 * An image queued for upload in the composer (ImagePicker): the local file, how far its upload
 * got, and once uploaded the imgur link the message gets.
 */
public class UploadItem extends BaseObservable {
    public enum Status {
        PENDING, UPLOADING, UPLOADED, ERROR
    }

    /**
     * Kept as a string; getUri parses it anew on every call.
     */
    public final String uri;
    /**
     * Every new item starts as PENDING.
     */
    public Status status = Status.PENDING;
    public String url;

    public UploadItem(String uri) {
        this.uri = uri;
    }

    public Uri getUri() {
        return Uri.parse(uri);
    }
}
