package unnamed;

import java.util.concurrent.Executor;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public class ManagedService {
    public ManagedService(BrokerList brokerList, AnalyticsTarget analyticsTarget, JobIdStore jobIds,
            LogEventStore logEvents, StoredLogEvents storedLogEvents, Executor executor, Scheduler scheduler,
            JobInfoScheduler jobInfoScheduler, Clock clock, RuntimeUser runtimeUser, CrashReporter crashReporter,
            EventStore eventStore, TransportRuntime transportRuntime) {
    }
}
