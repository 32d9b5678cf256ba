/*
 * Runs when a remote service connects. Under the connection's lock it clears the connected flag,
 * then acts only if the manager is not already connected: it logs, resets state, stores the
 * non-null service, starts syncing and signals readiness.
 */
package unnamed;

import com.google.android.gms.internal.ads.Guards;

public final class ServiceConnectedTask implements Runnable {
    public final ServiceManager.ServiceConnection serviceConnection;

    public final RemoteService service;

    public ServiceConnectedTask(
        ServiceManager.ServiceConnection serviceConnection,
        RemoteService service
        ) {
        this.serviceConnection = serviceConnection;
        this.service = service;
    }

    @Override
    public final void run() {
        // Tasks for the same connection object run one at a time, so two of them cannot both
        // install a service.
        synchronized(serviceConnection) {
            serviceConnection.connected = false;
            if(!serviceConnection.manager.isConnected()) {
                serviceConnection.manager.getLogger().infoSink.write("Connected to remote service");
                // State is reset before the new service is stored, and syncing starts before
                // readiness is signalled.
                serviceConnection.manager.resetState();
                Guards.requireNonNull(service);
                serviceConnection.manager.remoteService = service;
                serviceConnection.manager.startSync();
                serviceConnection.manager.notifyServiceReady();
            }
        }
    }

}
