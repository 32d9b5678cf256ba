/*
 * Remote call run through a MeasurementClient: execute forwards the extras, the result callback
 * and the call's timestamp to the client's remote service, and onError delivers a null result
 * instead.
 */
package unnamed;

import android.os.Bundle;

public final class MediaSessionCallback extends MeasurementClient.RemoteCall {
    public final Bundle extras;
    public final ResultCallback result;
    public final MeasurementClient service;

    public MediaSessionCallback(MeasurementClient service, Bundle extras, ResultCallback result) {
        // The qualified super call ties this inner-class instance to service and passes true to
        // RemoteCall's constructor.
        service.super(true);
        this.service = service;
        this.extras = extras;
        this.result = result;
    }

    @Override
    public final void execute() {
        this.service.remoteService.performAction(this.extras, this.result, this.timestamp);
    }

    @Override
    public final void onError() {
        this.result.deliverResult(null);
    }
}
