/*
 * Supplies the stored flag_configuration string from the owner's preferences, falling back to an
 * empty JSON object.
 */
package unnamed;

public final class FlagConfigProvider implements ValueSupplier {
    public final FlagConfigStore owner;

    public FlagConfigProvider(FlagConfigStore owner) {
        this.owner = owner;
    }

    @Override
    public final Object get() {
        return owner.preferences.getString("flag_configuration", "{}");
    }
}
