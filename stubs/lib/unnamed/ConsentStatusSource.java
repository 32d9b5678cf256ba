package unnamed;

import com.google.firebase.heartbeatinfo.Status;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public interface ConsentStatusSource {
    Status getStatus(String appId);
}
