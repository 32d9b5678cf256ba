package unnamed;

import com.beltevel.App;
import com.beltevel.R;
import com.beltevel.service.ApiService;

import java.net.CookieManager;
import java.net.InetAddress;
import java.util.Collections;

import javax.inject.Provider;

import okhttp3.Dns;
import okhttp3.JavaNetCookieJar;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * The app's component: it creates each singleton once, from the application the module hands in,
 * and hands them out through its provider fields and accessors.
 */
public class AppComponent {
    /**
     * Set by the constructor; the providers below read it only when first asked for, which is
     * after construction.
     */
    public final App app;

    /** The app's database, created or upgraded on first use. */
    private final Provider<DaoSession> daoSessionProvider = once(() ->
            new DatabaseMaster(new BookmarkUpgradeHelper(application(), "belteVel.db").getWritableDb()).newSession());
    public final Provider<AppPreferences> appPreferencesProvider = once(() -> new AppPreferences(application()));
    public final Provider<ThemeManager> themeManagerProvider = once(() -> new ThemeManager(application(), daoSessionProvider.get()));
    /** The settings and the theme under the other names the screens read them by. */
    public final Provider<AppPreferences> preferencesProvider = appPreferencesProvider;
    public final Provider<AppPreferences> displaySettingsProvider = appPreferencesProvider;
    public final Provider<ThemeManager> appSettingsProvider = themeManagerProvider;
    public final Provider<ThemeManager> repositoryProvider = themeManagerProvider;
    public final Provider<AppDatabase> appDatabaseProvider = once(() -> new AppDatabase(daoSessionProvider.get()));
    public final Provider<AppDatabase> bookmarkStoreProvider = appDatabaseProvider;
    public final Provider<HistoryManager> historyManagerProvider = once(() -> new HistoryManager(daoSessionProvider.get()));
    public final Provider<LoginSession> loginSessionProvider = once(() -> new LoginSession(application(), daoSessionProvider.get()));
    public final Provider<LoginSession> sessionSettingsProvider = loginSessionProvider;
    public final Provider<ReadStateStore> readStateStoreProvider = once(() -> new ReadStateStore(application()));
    /** The gallery's download ids under the name it reads them by. */
    public final Provider<ReadStateStore> downloadTrackerProvider = readStateStoreProvider;
    public final Provider<NotificationManagerWrapper> notificationManagerProvider = once(() -> new NotificationManagerWrapper(application()));
    /**
     * One bus for the process: ApiService and every EventHub post to and listen on this instance.
     */
    public final Provider<EventBus> eventBusProvider = once(EventBus::new);
    /** The emoticon sets and their emoticons; the built-in sets are stored on first use. */
    public final Provider<EmoticonManager> emoticonManagerProvider = once(() -> new EmoticonManager(daoSessionProvider.get()));
    /** The billing service's logger (the billing stand-in: every purchase ends unpaid). */
    public final Provider<BillingLogger> billingProvider = once(BillingLogger::new);
    /** Whether the user supported development (the billing stand-in: not unless a test records a purchase). */
    public final Provider<PurchaseStore> premiumManagerProvider = PurchaseStore::getInstance;
    /** The session, the bookmarks, the connectivity and the display options under the names the paged screens read. */
    public final Provider<LoginSession> sessionManagerProvider = loginSessionProvider;
    public final Provider<LoginSession> cacheManagerProvider = loginSessionProvider;
    public final Provider<AppDatabase> userPreferencesProvider = appDatabaseProvider;
    public final Provider<AppPreferences> connectivityMonitorProvider = appPreferencesProvider;
    /** The launcher shortcuts to the most opened forum bookmarks, kept in step when first asked for. */
    public final Provider<ForumShortcuts> forumShortcutsProvider = once(() -> new ForumShortcuts(application()));
    public final Provider<DisplayOptionsStore> displayOptionsStoreProvider = once(() -> new DisplayOptionsStore(application()));
    /** The forum's cookies: the HTTP client keeps them here, ApiService reads and sets them. */
    public final Provider<CookieManager> cookieManagerProvider = once(CookieManager::new);
    /**
     * Created once, so the DNS method and host IP are read when the client is first asked for;
     * later changes to those settings do not reach this client.
     */
    public final Provider<OkHttpClient> httpClientProvider = once(this::createHttpClient);
    /**
     * Shares the one HTTP client, so its requests carry the cookies in the cookie manager; the
     * scalars converter passes bodies as plain strings and primitives.
     */
    public final Provider<AccountManager> accountManagerProvider = once(() -> new Retrofit.Builder()
            .baseUrl(AccountManager.baseUrl)
            .client(httpClientProvider.get())
            .addConverterFactory(ScalarsConverterFactory.create())
            .build()
            .create(AccountManager.class));
    /**
     * Gets the same CookieManager the client's cookie jar writes to, so cookies set here are sent
     * and cookies the server sets are seen here.
     */
    public final Provider<ApiService> apiServiceProvider = once(() ->
            new ApiService(accountManagerProvider.get(), cookieManagerProvider.get(), eventBusProvider.get()));
    private final Provider<Encryptor> encryptorProvider = once(() -> new Encryptor(application()));

    AppComponent(AppModule module) {
        app = module.app;
    }

    /** The application, for providers created before the constructor has set app. */
    private App application() {
        return app;
    }

    /** The app's settings. */
    public AppPreferences settings() {
        return appPreferencesProvider.get();
    }

    public ThemeManager themeManager() {
        return themeManagerProvider.get();
    }

    public AppPreferences appPreferences() {
        return appPreferencesProvider.get();
    }

    public AppPreferences getPreferences() {
        return appPreferencesProvider.get();
    }

    public LoginSession loginSession() {
        return loginSessionProvider.get();
    }

    /** A provider that creates its object on first use and hands out that one afterwards. */
    static <T> Provider<T> once(Provider<T> factory) {
        return new Provider<T>() {
            private T instance;

            // Synchronized so two threads asking at once get one instance. Each provider has its
            // own lock, and a factory may get() other providers while holding it.
            @Override
            public synchronized T get() {
                // A factory that returns null is called again on the next get().
                if (instance == null) {
                    instance = factory.get();
                }
                return instance;
            }
        };
    }

    /** The login session, which tells whether a user is logged in. */
    public LoginSession getAccount() {
        return loginSessionProvider.get();
    }

    public EventBus eventBus() {
        return eventBusProvider.get();
    }

    /** The holder of the app's bus, as the private message screens take it. */
    public EventHub eventHub() {
        // A new holder on each call, all around the same bus.
        return new EventHub(eventBusProvider.get());
    }

    public Encryptor encryptor() {
        return encryptorProvider.get();
    }

    /**
     * The forum's HTTP client: cookies go to the cookie manager; with DNS lookup method 2 (network
     * settings) the forum's host is reached at the host IP set there, other names as the system
     * resolves them.
     */
    private OkHttpClient createHttpClient() {
        PreferenceManager settings = AppPreferences.getManager();
        // The setting is stored as a string, so it is compared with "2" and not with a number.
        boolean useHostIp = "2".equals(settings.getString(R.string.pref_key_dns_lookup_method, R.string.pref_default_dns_lookup_method));
        String hostIp = settings.getString(R.string.pref_key_host_ip, R.string.pref_default_host_ip);
        String forumHost = UrlUtils.getDomain(AccountManager.baseUrl);
        // Only an exact match of the forum's host name goes to the host IP; other hosts,
        // subdomains included, resolve through the system. A literal IP in hostIp needs no lookup.
        Dns dns = hostname -> useHostIp && hostname.equals(forumHost)
                ? Collections.singletonList(InetAddress.getByName(hostIp))
                : Dns.SYSTEM.lookup(hostname);
        return new OkHttpClient.Builder()
                .cookieJar(new JavaNetCookieJar(cookieManagerProvider.get()))
                .dns(dns)
                .build();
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
            // Fails here, not later in a provider, when no module was set.
            if (appModule == null) {
                throw new IllegalStateException("AppModule must be set");
            }
            return new AppComponent(appModule);
        }
    }
}
