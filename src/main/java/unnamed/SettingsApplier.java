package unnamed;

import com.google.android.gms.internal.ads.Settings;

/**
 * Copies a value from the {@link Settings} into a {@link ReportBuilder}.
 */
public final class SettingsApplier implements ReportConfigurer {

  public final Settings settings;

  public SettingsApplier(Settings settings) {
    this.settings = settings;
  }

  @Override
  public final void apply(ReportBuilder reportBuilder) {
    // Overwrites whatever context value the builder held; every link in both chains must be
    // non-null.
    reportBuilder.request.context.value = settings.config.source.value;
  }
}
