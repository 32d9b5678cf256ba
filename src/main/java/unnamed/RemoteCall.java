/*
 * Turns an input into a pending result and may throw remote, I/O, JSON and several ads SDK
 * exceptions.
 */
package unnamed;

import android.os.RemoteException;

import com.google.android.gms.internal.ads.zzakd;
import com.google.android.gms.internal.ads.zzcpe;
import com.google.android.gms.internal.ads.zzdej;
import com.google.android.gms.internal.ads.zzdfa;

import java.io.IOException;

import org.json.JSONException;

public interface RemoteCall<I, O> {
    PendingResult<O> call(I input)
        throws RemoteException, zzakd, zzcpe, zzdej, zzdfa, IOException, JSONException;
}
