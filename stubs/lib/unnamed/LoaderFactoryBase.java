package unnamed;

import android.os.Bundle;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public abstract class LoaderFactoryBase<T> {
    public abstract AsyncResult<T> createLoader(RequestOwner owner, Bundle args);
}
