/*
 * Builds one of two objects, depending on which constructor made the factory. The
 * thirteen-provider form, also reached through create, yields a ManagedService from its providers'
 * current values. The four-provider form yields a wx1 from its s33 providers. The fields of the
 * unused form are null, and get() picks the form by testing contextProvider. Nothing is cached, so
 * each get() builds a new object and queries its providers again.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.Executor;

public final class ServiceFactory2 implements ProviderFactory {
    /**
     * Providers for the ManagedService form; null when the four-provider constructor is used.
     */
    public final ValueProvider<BrokerList> brokerListProvider;
    public final ValueProvider<Clock> clockProvider;
    public final ValueProvider<CrashReporter> crashReporterProvider;
    public final ValueProvider<EventStore> eventStoreProvider;
    public final ValueProvider<AnalyticsTarget> firebaseAnalyticsToProvider;
    public final ValueProvider<Executor> jobExecutorProvider;
    public final ValueProvider<JobIdStore> jobIdsKeyValueProvider;
    public final ValueProvider<JobInfoScheduler> jobInfoSchedulerProvider;
    public final ValueProvider<LogEventStore> logEventKeyValueProvider;
    public final ValueProvider<StoredLogEvents> logEventStoredProvider;
    public final ValueProvider<Scheduler> schedulerProvider;
    public final ValueProvider<TransportRuntime> transportRuntimeProvider;
    public final ValueProvider<RuntimeUser> transportRuntimeUserProvider;
    /**
     * Providers for the wx1 form; null when the thirteen-provider constructor is used.
     */
    public final s33<Context> contextProvider;
    public final s33<sb1> settingsProvider;
    public final s33<px1> loaderProvider;
    public final s33<jx1> listenerProvider;

    /**
     * Only forwards its arguments; their order matches the constructor, not the field
     * declarations, e.g. firebaseAnalyticsToProvider comes second.
     */
    public static ServiceFactory2 create(ValueProvider<BrokerList> brokerListProvider, ValueProvider<AnalyticsTarget> firebaseAnalyticsToProvider, ValueProvider<JobIdStore> jobIdsKeyValueProvider, ValueProvider<LogEventStore> logEventKeyValueProvider, ValueProvider<StoredLogEvents> logEventStoredProvider, ValueProvider<Executor> jobExecutorProvider, ValueProvider<Scheduler> schedulerProvider, ValueProvider<JobInfoScheduler> jobInfoSchedulerProvider, ValueProvider<Clock> clockProvider, ValueProvider<RuntimeUser> transportRuntimeUserProvider, ValueProvider<CrashReporter> crashReporterProvider, ValueProvider<EventStore> eventStoreProvider, ValueProvider<TransportRuntime> transportRuntimeProvider) {
        return new ServiceFactory2(brokerListProvider, firebaseAnalyticsToProvider, jobIdsKeyValueProvider, logEventKeyValueProvider, logEventStoredProvider, jobExecutorProvider, schedulerProvider, jobInfoSchedulerProvider, clockProvider, transportRuntimeUserProvider, crashReporterProvider, eventStoreProvider, transportRuntimeProvider);
    }

    /**
     * Only stores the providers; none is queried until get().
     */
    public ServiceFactory2(ValueProvider<BrokerList> brokerListProvider, ValueProvider<AnalyticsTarget> firebaseAnalyticsToProvider, ValueProvider<JobIdStore> jobIdsKeyValueProvider, ValueProvider<LogEventStore> logEventKeyValueProvider, ValueProvider<StoredLogEvents> logEventStoredProvider, ValueProvider<Executor> jobExecutorProvider, ValueProvider<Scheduler> schedulerProvider, ValueProvider<JobInfoScheduler> jobInfoSchedulerProvider, ValueProvider<Clock> clockProvider, ValueProvider<RuntimeUser> transportRuntimeUserProvider, ValueProvider<CrashReporter> crashReporterProvider, ValueProvider<EventStore> eventStoreProvider, ValueProvider<TransportRuntime> transportRuntimeProvider) {
        this.brokerListProvider = brokerListProvider;
        this.firebaseAnalyticsToProvider = firebaseAnalyticsToProvider;
        this.jobIdsKeyValueProvider = jobIdsKeyValueProvider;
        this.logEventKeyValueProvider = logEventKeyValueProvider;
        this.logEventStoredProvider = logEventStoredProvider;
        this.jobExecutorProvider = jobExecutorProvider;
        this.schedulerProvider = schedulerProvider;
        this.jobInfoSchedulerProvider = jobInfoSchedulerProvider;
        this.clockProvider = clockProvider;
        this.transportRuntimeUserProvider = transportRuntimeUserProvider;
        this.crashReporterProvider = crashReporterProvider;
        this.eventStoreProvider = eventStoreProvider;
        this.transportRuntimeProvider = transportRuntimeProvider;
        // Each final field must be assigned exactly once, so the unused form's fields are set to
        // null here; get() relies on contextProvider being null to choose ManagedService.
        this.contextProvider = null;
        this.settingsProvider = null;
        this.loaderProvider = null;
        this.listenerProvider = null;
    }

    public ServiceFactory2(s33<Context> contextProvider, s33<sb1> settingsProvider, s33<px1> loaderProvider, s33<jx1> listenerProvider) {
        this.contextProvider = contextProvider;
        this.settingsProvider = settingsProvider;
        this.loaderProvider = loaderProvider;
        this.listenerProvider = listenerProvider;
        // get() takes the wx1 path only when contextProvider is non-null, so that argument must
        // not be null.
        this.brokerListProvider = null;
        this.firebaseAnalyticsToProvider = null;
        this.jobIdsKeyValueProvider = null;
        this.logEventKeyValueProvider = null;
        this.logEventStoredProvider = null;
        this.jobExecutorProvider = null;
        this.schedulerProvider = null;
        this.jobInfoSchedulerProvider = null;
        this.clockProvider = null;
        this.transportRuntimeUserProvider = null;
        this.crashReporterProvider = null;
        this.eventStoreProvider = null;
        this.transportRuntimeProvider = null;
    }

    @Override
    public final Object get() {
        // Made by the four-provider constructor: a new wx1.
        if (this.contextProvider != null) {
            // Providers are queried in the order context, settings, loader, listener, and their
            // values go straight to the wx1 constructor.
            Context context = contextProvider.get();
            sb1 settings = settingsProvider.get();
            px1 loader = loaderProvider.get();
            jx1 listener = listenerProvider.get();
            return new wx1(context, settings, loader, listener);
        }
        // Providers are called left to right in argument order.
        return new ManagedService(this.brokerListProvider.get(), this.firebaseAnalyticsToProvider.get(), this.jobIdsKeyValueProvider.get(), this.logEventKeyValueProvider.get(), this.logEventStoredProvider.get(), this.jobExecutorProvider.get(), this.schedulerProvider.get(), this.jobInfoSchedulerProvider.get(), this.clockProvider.get(), this.transportRuntimeUserProvider.get(), this.crashReporterProvider.get(), this.eventStoreProvider.get(), this.transportRuntimeProvider.get());
    }
}
