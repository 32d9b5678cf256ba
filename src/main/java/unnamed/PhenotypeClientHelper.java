/*
 * Decides whether phenotype content queries can be served, and caches the answer for the process
 * in a static volatile Optional. The authority check runs on every call and never touches the
 * cache. Past it, a double-checked lock computes the flag once: the flag is true only when the
 * caller is com.google.android.gms, or the phenotype authority resolves to that package, and that
 * package has a system or updated-system flag. The first context to pass the authority check fixes
 * the result for later callers.
 */
package unnamed;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.net.Uri;
import android.util.Log;

import com.google.common.base.Optional;

public final class PhenotypeClientHelper {

  public static final Object lock = new Object();
  public static volatile Optional<Boolean> cachedFlag =
      Optional.absent();

  public static boolean isPhenotypeProviderAvailable(Context context, Uri uri) {
    String authority = uri.getAuthority();
    // An unsupported authority is logged and returns false without caching. The 91 is the combined
    // length of the two literal parts, added to the authority's length for the StringBuilder
    // capacity.
    if (!"com.google.android.gms.phenotype".equals(authority)) {
      Log.e(
          "PhenotypeClientHelper",
          new StringBuilder(StringSizes.lengthPlus(authority, 91))
              .append(authority)
              .append(
                  " is an unsupported authority. Only com.google.android.gms.phenotype")
              .append(" authority is supported.")
              .toString());
      return false;
    }
    if (cachedFlag.isPresent()) {
      return cachedFlag.get();
    }
    // The second check under the lock stops concurrent first callers from computing twice. The
    // volatile write makes the result visible to later unlocked reads.
    synchronized (lock) {
      if (cachedFlag.isPresent()) {
        return cachedFlag.get();
      }
      boolean hasGmsProvider;
      if ("com.google.android.gms".equals(context.getPackageName())) {
        hasGmsProvider = true;
      } else {
        ProviderInfo providerInfo =
            context
                .getPackageManager()
                .resolveContentProvider("com.google.android.gms.phenotype", 0);
        hasGmsProvider =
            providerInfo != null && "com.google.android.gms".equals(providerInfo.packageName);
      }
      if (!hasGmsProvider) {
        cachedFlag = Optional.of(false);
      } else {
        PackageManager pm = context.getPackageManager();
        boolean isSystemApp = false;
        try {
          ApplicationInfo applicationInfo = pm.getApplicationInfo("com.google.android.gms", 0);
          isSystemApp = (applicationInfo.flags
              & (ApplicationInfo.FLAG_SYSTEM | ApplicationInfo.FLAG_UPDATED_SYSTEM_APP)) != 0;
        } catch (PackageManager.NameNotFoundException e) {
          // package missing: not a system app
        }
        cachedFlag = Optional.of(isSystemApp);
      }
    }
    return cachedFlag.get();
  }
}
