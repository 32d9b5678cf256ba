package unnamed;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

/**
 * Goes on to the upload once the imgur session check answered (ImagePicker): whatever the check
 * returned, the upload observable follows.
 */
public class UploadContinuation<T> implements Function<Object, ObservableSource<T>> {
    public final Observable<T> upload;

    public UploadContinuation(Observable<T> upload) {
        this.upload = upload;
    }

    @Override
    public ObservableSource<T> apply(Object checked) {
        // What the check returned is ignored; the same upload observable follows for any value.
        return upload;
    }
}
