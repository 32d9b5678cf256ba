package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class TokenRequest {
    public FirebaseInstanceId instanceId;
    public String id;
    public String sender;
    public String scope;
}
