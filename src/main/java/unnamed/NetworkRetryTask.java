package unnamed;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

public final class NetworkRetryTask implements Runnable {
  public final cx uploader;
  public final nv transportContext;
  public final int attemptNumber;
  public final Runnable callback;

  public NetworkRetryTask(cx uploader, nv transportContext, int attemptNumber, Runnable callback) {
    this.uploader = uploader;
    this.transportContext = transportContext;
    this.attemptNumber = attemptNumber;
    this.callback = callback;
  }

  @Override
  public final void run() {
    cx uploader = this.uploader;
    nv transportContext = this.transportContext;
    int attemptNumber = this.attemptNumber;
    Runnable callback = this.callback;
    try {
      // The first step runs through uploader.f before the network check.
      uploader.f.a(uploader.c::e);
      boolean connected = false;
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.a.getSystemService("connectivity")).getActiveNetworkInfo();
      if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
        connected = true;
      }
      // With no connection the work is handed to bx rather than uploaded now.
      if (!connected) {
        uploader.f.a(new bx(uploader, transportContext, attemptNumber));
      } else {
        uploader.a(transportContext, attemptNumber);
      }
    } catch (SynchronizationException e) {
      // A synchronization failure reschedules the same context with the attempt number raised by
      // one.
      uploader.d.a(transportContext, attemptNumber + 1);
    } finally {
      // The callback always runs, whether the attempt succeeded, was deferred or failed.
      callback.run();
    }
  }
}
