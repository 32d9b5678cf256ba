/*
 * Options configurator that replaces the integrity config on the given options with one built from
 * the default instance, carrying the enabled flag and value fixed at construction.
 */
package unnamed;

public final class IntegrityConfigurator implements OptionsConfigurator {
    public final boolean enabled;
    public final int value;

    public IntegrityConfigurator(boolean enabled, int value) {
        this.enabled = enabled;
        this.value = value;
    }

    @Override
    public final void configure(IntegrityOptions integrityOptions) {
        IntegrityConfig.Builder builder = (IntegrityConfig.Builder) IntegrityConfig.DEFAULT_INSTANCE.createBuilder();
        // setEnabled is called only when the flag differs from the default's; the value is set
        // every time.
        if (((IntegrityConfig) builder.instance).enabled != enabled) {
            builder.setEnabled(enabled);
        }
        builder.setValue(value);
        integrityOptions.integrityConfig = (IntegrityConfig) builder.build();
    }
}
