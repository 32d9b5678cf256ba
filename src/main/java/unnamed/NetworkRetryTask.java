/*
 * Runs one upload attempt for a transport context. It first cleans up the event store under the
 * guard. If a network is connected it uploads now; otherwise it hands the attempt to a
 * RescheduleBlock under the guard. A SynchronizationException from the try schedules the work
 * again with the next attempt number, and the callback runs on every path.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.google.android.datatransport.runtime.synchronization.SynchronizationException;

public final class NetworkRetryTask implements Runnable {
  public final Uploader uploader;
  public final TransportContext transportContext;
  public final int attemptNumber;
  public final Runnable callback;

  public NetworkRetryTask(Uploader uploader, TransportContext transportContext, int attemptNumber, Runnable callback) {
    this.uploader = uploader;
    this.transportContext = transportContext;
    this.attemptNumber = attemptNumber;
    this.callback = callback;
  }

  @Override
  public final void run() {
    Uploader uploader = this.uploader;
    TransportContext transportContext = this.transportContext;
    int attemptNumber = this.attemptNumber;
    Runnable callback = this.callback;
    try {
      // The event store is cleaned up under the guard before the network check.
      uploader.guard.runCriticalSection(uploader.eventStore::cleanUp);
      boolean connected = false;
      // getActiveNetworkInfo returns null when there is no active network, and that counts as
      // disconnected.
      NetworkInfo activeNetworkInfo = ((ConnectivityManager) uploader.context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
      if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
        connected = true;
      }
      // With no connection the work is handed to a RescheduleBlock rather than uploaded now.
      if (!connected) {
        uploader.guard.runCriticalSection(new RescheduleBlock(uploader, transportContext, attemptNumber));
      } else {
        uploader.logAndUpdateState(transportContext, attemptNumber);
      }
    } catch (SynchronizationException e) {
      // For example, attempt 2 failing here is scheduled as attempt 3.
      uploader.workScheduler.schedule(transportContext, attemptNumber + 1);
    } finally {
      // Runs after an upload, a reschedule or any exception, including ones not caught here.
      callback.run();
    }
  }
}
