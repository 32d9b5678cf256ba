/*
 * Sets the default data-collection flag on the owner's state, logs when that value was already set
 * or when effective and default states disagree, and then has the owner reapply its
 * data-collection state.
 */
package unnamed;

public final class ConsentUpdateTask implements Runnable {
    public final DataCollectionController owner;
    public final boolean consent;

    public ConsentUpdateTask(DataCollectionController owner, boolean consent) {
        this.owner = owner;
        this.consent = consent;
    }

    @Override
    public final void run() {
        // The effective state is captured before the write so the check after it can compare
        // against it.
        boolean previousState = owner.state.isDataCollectionEnabled();
        boolean currentState = owner.state.isDefaultDataCollectionEnabled();
        owner.state.defaultDataCollectionEnabled = consent;
        if (currentState == consent) {
            owner.state.logger().verbose.log("Default data collection state already set to", Boolean.valueOf(consent));
        }
        if (owner.state.isDataCollectionEnabled() == previousState || owner.state.isDataCollectionEnabled() != owner.state.isDefaultDataCollectionEnabled()) {
            owner.state.logger().warn.log("Default data collection is different than actual status", Boolean.valueOf(consent), Boolean.valueOf(previousState));
        }
        // Runs in every case, even when the flag did not change.
        owner.applyDataCollectionState();
    }
}
