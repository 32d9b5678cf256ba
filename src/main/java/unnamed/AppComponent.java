package unnamed;

import com.beltevel.App;

import javax.inject.Provider;

/**
 * The app's component: it creates each singleton once, from the application the module hands in,
 * and hands them out through its provider fields and accessors.
 */
public class AppComponent implements AppRoot {
    public final App app;

    /** The app's database, created or upgraded on first use. */
    private final Provider<DaoSession> daoSessionProvider = once(() ->
            new DatabaseMaster(new BookmarkUpgradeHelper(application(), "belteVel.db").getWritableDb()).newSession());
    public final Provider<AppPreferences> appPreferencesProvider = once(() -> new AppPreferences(application()));
    public final Provider<ThemeManager> themeManagerProvider = once(() -> new ThemeManager(application(), daoSessionProvider.get()));
    public final Provider<AppDatabase> appDatabaseProvider = once(() -> new AppDatabase(daoSessionProvider.get()));
    public final Provider<AppDatabase> bookmarkStoreProvider = appDatabaseProvider;
    public final Provider<HistoryManager> historyManagerProvider = once(() -> new HistoryManager(daoSessionProvider.get()));
    public final Provider<LoginSession> loginSessionProvider = once(() -> new LoginSession(application(), daoSessionProvider.get()));
    public final Provider<ReadStateStore> readStateStoreProvider = once(() -> new ReadStateStore(application()));

    AppComponent(AppModule module) {
        app = module.app;
    }

    /** The application, for providers created before the constructor has set app. */
    private App application() {
        return app;
    }

    public ThemeManager themeManager() {
        return themeManagerProvider.get();
    }

    /** A provider that creates its object on first use and hands out that one afterwards. */
    static <T> Provider<T> once(Provider<T> factory) {
        return new Provider<T>() {
            private T instance;

            @Override
            public synchronized T get() {
                if (instance == null) {
                    instance = factory.get();
                }
                return instance;
            }
        };
    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private AppModule appModule;

        public Builder appModule(AppModule appModule) {
            this.appModule = appModule;
            return this;
        }

        public AppComponent build() {
            if (appModule == null) {
                throw new IllegalStateException("AppModule must be set");
            }
            return new AppComponent(appModule);
        }
    }
}
