/*
 * Binder callback reporting either an app id with fid, or a failure status code.
 */
package unnamed;

import android.os.IInterface;

public interface RemoteCallback extends IInterface {

  void onResult(String appId, String fid);

  void onFailure(String statusCode);

}
