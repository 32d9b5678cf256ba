/*
 * On connect, asks the outer object's appIdClient for the GMP app id and passes the receiver
 * along. On failure, calls c on the receiver with null.
 */
package unnamed;

public final class GmpAppIdTask extends kf4.ServiceCallback {
    public final kf4 measurement;
    public final db4 receiver;

    public GmpAppIdTask(kf4 measurement, db4 receiver) {
        measurement.super(true);
        this.measurement = measurement;
        this.receiver = receiver;
    }

    @Override
    public final void connect() {
        this.measurement.appIdClient.getGmpAppId(this.receiver);
    }

    @Override
    public final void onFailure() {
        this.receiver.c(null);
    }
}
