/*
 * Runnable that calls e() on the owner's o field if that field is set when it runs, and otherwise
 * does nothing.
 */
package unnamed;

public final class DeferredFlushTask implements Runnable {
    public final uw0 owner;

    public DeferredFlushTask(uw0 owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        ex0 target = this.owner.o;
        if (target != null) {
            target.e();
        }
    }
}
