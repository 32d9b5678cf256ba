package unnamed;

import com.google.firebase.iid.FirebaseInstanceId;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class TokenResultMapper {
    public TokenResultMapper(FirebaseInstanceId instanceId, String sender, String scope, String id) {
    }
}
