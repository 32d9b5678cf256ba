/*
 * Relays each payload callback to the listener set by wrapping the payload in a dispatch object
 * handed to the inherited dispatch.
 */
package unnamed;

import java.util.Set;

public final class ListenerBroadcaster extends ListenerSet<PayloadListener> implements PayloadListener {
    @Override
    public final void onPayload(EventPayload payload) {
        dispatch(new PayloadDispatch(payload));
    }

    @Override
    public final void onRequestPayload(RequestPayload payload) {
        dispatch(new RequestPayloadDispatch(payload));
    }

    public ListenerBroadcaster(Set<ListenerEntry<PayloadListener>> set) {
        super(set);
    }
}
