/*
 * A completion listener that relays its notifyComplete call through the holder's dispatcher, which
 * calls notifyComplete on the listeners it dispatches to.
 */
package unnamed;

public final class ListenerNotifier implements CompletionListener {
    public final ListenerHolder holder;

    public ListenerNotifier(ListenerHolder holder) {
        this.holder = holder;
    }

    @Override public final void notifyComplete() {
        holder.dispatcher.dispatch(CompletionListener::notifyComplete);
    }
}
