/*
 * Wires one application-level dependency graph. The constructor builds each provider in dependency
 * order, and each factory receives the providers it needs, many of them from parentComponent and
 * its sdkComponent. Holders of one callback kind are merged by ProviderSet builders into set
 * providers, and each set feeds a matching dispatcher factory. Those dispatchers, with the ad
 * loader, database, cache store and device info, feed the ad session provider built last. The
 * public methods pull instances from these providers on each call, and createRequest also builds
 * some values directly from the context module and moduleConfig.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.Set;

import org.json.JSONObject;

import com.google.android.gms.internal.ads.AdComponentGraph.AdConfig;
import com.google.android.gms.internal.ads.AdComponentGraph.AdEventItem;
import com.google.android.gms.internal.ads.AdComponentGraph.AdFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.AdHolderSetFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.AdItem;
import com.google.android.gms.internal.ads.AdComponentGraph.AdLoader;
import com.google.android.gms.internal.ads.AdComponentGraph.AdLoaderBannerSetFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.AdLoaderEventSetFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.AdLoaderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.AdLoaderSignalSetFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.AdSession;
import com.google.android.gms.internal.ads.AdComponentGraph.AdSessionFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.AdapterEventHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.AdapterItem;
import com.google.android.gms.internal.ads.AdComponentGraph.AdapterItemFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.AdapterUpdateHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.AppComponent;
import com.google.android.gms.internal.ads.AdComponentGraph.AppEventDispatcher;
import com.google.android.gms.internal.ads.AdComponentGraph.AppEventDispatcherFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.AppEventHost;
import com.google.android.gms.internal.ads.AdComponentGraph.BannerItem;
import com.google.android.gms.internal.ads.AdComponentGraph.BaseComponent;
import com.google.android.gms.internal.ads.AdComponentGraph.CacheModule;
import com.google.android.gms.internal.ads.AdComponentGraph.CacheStore;
import com.google.android.gms.internal.ads.AdComponentGraph.CacheStoreFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.CallbackHolder;
import com.google.android.gms.internal.ads.AdComponentGraph.CallbackHostFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ClickBannerHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ClickItem;
import com.google.android.gms.internal.ads.AdComponentGraph.ClickTracker;
import com.google.android.gms.internal.ads.AdComponentGraph.ClickTrackerFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ClientFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ClientHelper;
import com.google.android.gms.internal.ads.AdComponentGraph.ClientRecord;
import com.google.android.gms.internal.ads.AdComponentGraph.ClientUpdateHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ClockMarker;
import com.google.android.gms.internal.ads.AdComponentGraph.CompletionDispatcher;
import com.google.android.gms.internal.ads.AdComponentGraph.CompletionDispatcherFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.CompletionHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.CompletionItem;
import com.google.android.gms.internal.ads.AdComponentGraph.ConfigDispatcher;
import com.google.android.gms.internal.ads.AdComponentGraph.ConfigDispatcherFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ConfigFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ConfigHelper;
import com.google.android.gms.internal.ads.AdComponentGraph.ConfigItem;
import com.google.android.gms.internal.ads.AdComponentGraph.ConfigRelay;
import com.google.android.gms.internal.ads.AdComponentGraph.ConfigRelayFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ContainerViewFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.Database;
import com.google.android.gms.internal.ads.AdComponentGraph.DatabaseFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.DbModule;
import com.google.android.gms.internal.ads.AdComponentGraph.DeviceInfo;
import com.google.android.gms.internal.ads.AdComponentGraph.DeviceInfoFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.DeviceMonitor;
import com.google.android.gms.internal.ads.AdComponentGraph.DeviceMonitorFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.DeviceStateSetFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.EventDispatcher;
import com.google.android.gms.internal.ads.AdComponentGraph.EventDispatcherFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.EventModule;
import com.google.android.gms.internal.ads.AdComponentGraph.ExecutorMarker;
import com.google.android.gms.internal.ads.AdComponentGraph.ExecutorPool;
import com.google.android.gms.internal.ads.AdComponentGraph.FactoryMarker;
import com.google.android.gms.internal.ads.AdComponentGraph.HolderSet;
import com.google.android.gms.internal.ads.AdComponentGraph.ImpressionDispatcher;
import com.google.android.gms.internal.ads.AdComponentGraph.ImpressionDispatcherFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ImpressionItem;
import com.google.android.gms.internal.ads.AdComponentGraph.InterstitialAd;
import com.google.android.gms.internal.ads.AdComponentGraph.InterstitialAdFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.JsonFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ListenerConfig;
import com.google.android.gms.internal.ads.AdComponentGraph.ListenerConfigSetFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ListenerItem;
import com.google.android.gms.internal.ads.AdComponentGraph.ListenerItemFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.MenuConfigHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.MenuImpressionHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.MenuItemBannerHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.MenuItemFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.MenuModelBannerHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.MenuModelFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.MenuUpdateHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ModuleConfig;
import com.google.android.gms.internal.ads.AdComponentGraph.ModuleUpdateHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.NameHelper;
import com.google.android.gms.internal.ads.AdComponentGraph.NetworkInfo;
import com.google.android.gms.internal.ads.AdComponentGraph.PlaybackDispatcher;
import com.google.android.gms.internal.ads.AdComponentGraph.PlaybackDispatcherFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.PlaybackHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.PlaybackItem;
import com.google.android.gms.internal.ads.AdComponentGraph.ProviderSet;
import com.google.android.gms.internal.ads.AdComponentGraph.ProviderSetBuilder;
import com.google.android.gms.internal.ads.AdComponentGraph.ProviderUtils;
import com.google.android.gms.internal.ads.AdComponentGraph.ProvisionChecks;
import com.google.android.gms.internal.ads.AdComponentGraph.RelayEventHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ReportAdHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ReportBuilderAlt;
import com.google.android.gms.internal.ads.AdComponentGraph.ReportModule;
import com.google.android.gms.internal.ads.AdComponentGraph.ReportSink;
import com.google.android.gms.internal.ads.AdComponentGraph.ReportSinkFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.RequestCreator;
import com.google.android.gms.internal.ads.AdComponentGraph.RequestFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.RequestHolder;
import com.google.android.gms.internal.ads.AdComponentGraph.RequestModel;
import com.google.android.gms.internal.ads.AdComponentGraph.RequestStore;
import com.google.android.gms.internal.ads.AdComponentGraph.ResponseFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ResponseParser;
import com.google.android.gms.internal.ads.AdComponentGraph.SessionFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.SessionMarker;
import com.google.android.gms.internal.ads.AdComponentGraph.SettingsItem;
import com.google.android.gms.internal.ads.AdComponentGraph.SignalDispatcher;
import com.google.android.gms.internal.ads.AdComponentGraph.SignalDispatcherFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.SignalItem;
import com.google.android.gms.internal.ads.AdComponentGraph.StateDispatcher;
import com.google.android.gms.internal.ads.AdComponentGraph.StateDispatcherFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.StateItem;
import com.google.android.gms.internal.ads.AdComponentGraph.StateRelay;
import com.google.android.gms.internal.ads.AdComponentGraph.StateRelayFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.UpdateDispatcher;
import com.google.android.gms.internal.ads.AdComponentGraph.UpdateDispatcherFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.UpdateItem;
import com.google.android.gms.internal.ads.AdComponentGraph.ViewConfigHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ViewFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ViewItem;
import com.google.android.gms.internal.ads.AdComponentGraph.ViewItemFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ViewabilityDispatcher;
import com.google.android.gms.internal.ads.AdComponentGraph.ViewabilityDispatcherFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ViewabilityHolderFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.ViewabilityItem;
import com.google.android.gms.internal.ads.AdComponentGraph.ViewabilityTracker;
import com.google.android.gms.internal.ads.AdComponentGraph.ViewabilityTrackerFactory;
import com.google.android.gms.internal.ads.AdComponentGraph.WebViewHost;
import com.google.android.gms.internal.ads.AdComponentGraph.WebViewHostFactory;

/**
 * The constructor assigns each provider field exactly once, and the accessor methods read them
 * afterwards.
 */
public final class ApplicationComponentImpl extends BaseComponent {

  /**
   * Source of every parent-level binding: its fields and its sdkComponent supply contexts,
   * executors, the network client, the logger and the parent halves of each set provider.
   */
  public final AppComponent parentComponent;
  /**
   * Field initializers run before the constructor body, so this module is ready when the ad
   * holder, client update holder and relay event holder factories receive it.
   */
  public final EventModule eventModule = new EventModule();
  /**
   * Built at field initialization as well; the report ad holder factory is its one consumer here.
   */
  public final ReportModule reportModule = new ReportModule();
  /**
   * Feeds ClientHelper and ConfigHelper as providers in the constructor, and through their static
   * provide calls in createRequest.
   */
  public final ContextModule appContext;
  /**
   * Passed to many of the bare factories, and read directly in createRequest for its callback host
   * and listener config.
   */
  public final ModuleConfig moduleConfig;
  /**
   * Created in the constructor before the database factory receives it.
   */
  public final DbModule dbModule;
  /**
   * Created before the cache store factory, which takes it as its first argument.
   */
  public final CacheModule cacheModule;

  /**
   * A bare ClientHelper over the context module, passed to twelve factories.
   */
  public InstanceProvider<NetworkInfo> networkInfoProvider;
  /**
   * Declared with the raw InstanceProvider type, so no element type is checked where the ad and
   * client update holder factories receive it.
   */
  public InstanceProvider clientProvider;
  public InstanceProvider<CallbackHolder<AdItem>> adHolderProvider;
  public InstanceProvider<AdConfig> adConfigProvider;
  public InstanceProvider<JSONObject> jsonProvider;
  public InstanceProvider<RequestStore> storeProvider;
  public InstanceProvider<SessionStore> sessionProvider;
  public InstanceProvider<ResponseParser> responseProvider;
  public InstanceProvider<AdLoader> adLoaderProvider;
  public InstanceProvider<Set<CallbackHolder<AdItem>>> adHolderSetProvider;
  public InstanceProvider<CallbackHost> callbackHostProvider;
  public InstanceProvider<ReportSink> reportSinkProvider;
  public InstanceProvider<CallbackHolder<AdItem>> reportAdHolderProvider;
  public InstanceProvider<Set<CallbackHolder<AdItem>>> allAdHoldersProvider;
  public InstanceProvider<DeviceInfo> deviceInfoProvider;
  public InstanceProvider<SettingsItem> settingsProvider;
  public InstanceProvider<View> viewProvider;
  public InstanceProvider<MenuItemData> menuItemProvider;
  public InstanceProvider<CallbackHolder<ConfigItem>> configCallbackProvider;
  public InstanceProvider<MenuModel> menuModelProvider;
  public InstanceProvider<CallbackHolder<BannerItem>> bannerProvider;
  public InstanceProvider<Set<CallbackHolder<ClickItem>>> clickHolderSetProvider;
  public InstanceProvider<ClickTracker> clickTrackerProvider;
  public InstanceProvider<CallbackHolder<BannerItem>> clickBannerProvider;
  public InstanceProvider<CallbackHolder<BannerItem>> menuBannerProvider;
  public InstanceProvider<Set<CallbackHolder<BannerItem>>> adLoaderBannerSetProvider;
  public InstanceProvider<Set<CallbackHolder<BannerItem>>> bannerSetProvider;
  public InstanceProvider<InterstitialAd> interstitialAdProvider;
  public InstanceProvider<ListenerItem> listenerItemProvider;
  public InstanceProvider<Set<CallbackHolder<ConfigItem>>> listenerConfigSetProvider;
  public InstanceProvider<WebViewHost> webViewHostProvider;
  public InstanceProvider<View> containerViewProvider;
  public InstanceProvider<ViewItem> viewItemProvider;
  public InstanceProvider<CallbackHolder<ConfigItem>> viewConfigHolderProvider;
  public InstanceProvider<Set<CallbackHolder<ConfigItem>>> configHolderSetProvider;
  public InstanceProvider<ConfigDispatcher> configDispatcherProvider;
  public InstanceProvider<CallbackHolder<ImpressionItem>> impressionHolderProvider;
  public InstanceProvider<Set<CallbackHolder<ImpressionItem>>> impressionSetProvider;
  public InstanceProvider<ImpressionDispatcher> impressionDispatcherProvider;
  public InstanceProvider<ViewabilityTracker> viewabilityTrackerProvider;
  public InstanceProvider<CallbackHolder<ViewabilityItem>> viewabilityHolderProvider;
  public InstanceProvider<Set<CallbackHolder<ViewabilityItem>>> viewabilitySetProvider;
  public InstanceProvider<ViewabilityDispatcher> viewabilityDispatcherProvider;
  public InstanceProvider<CallbackHolder<UpdateItem>> clientUpdateHolderProvider;
  public InstanceProvider<CallbackHolder<UpdateItem>> menuUpdateHolderProvider;
  public InstanceProvider<AdapterItem> adapterProvider;
  public InstanceProvider<CallbackHolder<UpdateItem>> adapterUpdateHolderProvider;
  public InstanceProvider<CallbackHolder<UpdateItem>> moduleUpdateHolderProvider;
  public InstanceProvider<Set<CallbackHolder<UpdateItem>>> updateSetProvider;
  public InstanceProvider<UpdateDispatcher> updateDispatcherProvider;
  public InstanceProvider<ConfigRelay> configRelayProvider;
  public InstanceProvider<CallbackHolder<AdEventItem>> relayEventHolderProvider;
  public InstanceProvider<Set<CallbackHolder<AdEventItem>>> adLoaderEventSetProvider;
  public InstanceProvider<CallbackHolder<AdEventItem>> adapterEventHolderProvider;
  public InstanceProvider<Set<CallbackHolder<AdEventItem>>> eventSetProvider;
  public InstanceProvider<EventDispatcher> eventDispatcherProvider;
  public InstanceProvider<Set<CallbackHolder<AppEventHost.Listener>>> appEventSetProvider;
  public InstanceProvider<AppEventDispatcher> appEventDispatcherProvider;
  public InstanceProvider<CallbackHolder<PlaybackItem>> playbackHolderProvider;
  public InstanceProvider<Set<CallbackHolder<PlaybackItem>>> playbackSetProvider;
  public InstanceProvider<PlaybackDispatcher> playbackDispatcherProvider;
  public InstanceProvider<DeviceMonitor> deviceMonitorProvider;
  public InstanceProvider<Set<CallbackHolder<StateItem>>> deviceStateSetProvider;
  public InstanceProvider<Set<CallbackHolder<StateItem>>> stateSetProvider;
  public InstanceProvider<StateDispatcher> stateDispatcherProvider;
  public InstanceProvider<StateRelay> stateRelayProvider;
  public InstanceProvider<Set<CallbackHolder<SignalItem>>> adLoaderSignalSetProvider;
  public InstanceProvider<Set<CallbackHolder<SignalItem>>> signalSetProvider;
  public InstanceProvider<SignalDispatcher> signalDispatcherProvider;
  public InstanceProvider<CacheStore> cacheStoreProvider;
  public InstanceProvider<Database> databaseProvider;
  public InstanceProvider<CallbackHolder<CompletionItem>> completionHolderProvider;
  public InstanceProvider<Set<CallbackHolder<CompletionItem>>> completionSetProvider;
  public InstanceProvider<CompletionDispatcher> completionDispatcherProvider;
  public InstanceProvider<AdSession> adSessionProvider;

  public ApplicationComponentImpl(AppComponent parentComponent,
      ContextModule appContextParam, ModuleConfig moduleConfigParam,
      ScopeModule scopeModuleParam) {
    this.parentComponent = parentComponent;
    this.appContext = appContextParam;
    this.moduleConfig = moduleConfigParam;
    this.dbModule = new DbModule();
    this.cacheModule = new CacheModule();

    // Set providers combine the parent component's bindings with the local ones.
    this.networkInfoProvider = new ClientHelper(appContextParam);
    // Wrapped in ProviderUtils.of, unlike bare factories such as callbackHostProvider. Whatever
    // the wrapper adds applies to the wrapped fields and not to the bare ones, so keep that choice
    // when moving a line.
    this.clientProvider = ProviderUtils.of(new ClientFactory(
        parentComponent.applicationContextProvider, networkInfoProvider,
        parentComponent.sdkComponent.appRuntimeProvider));
    // Ad callback holder built from the event module and the client. It joins the merged ad holder
    // set as an individual entry.
    this.adHolderProvider = ProviderUtils.of(new AdFactory(eventModule, clientProvider));
    // Ad config comes from the sdk's app preferences and is shared by the response parser and the
    // ad loader.
    this.adConfigProvider = ProviderUtils.of(
        new ConfigFactory(parentComponent.sdkComponent.appPreferencesProvider));
    // Derived from network info. It feeds the request store and the four ad loader set factories
    // for ad holders, banners, events and signals.
    this.jsonProvider = ProviderUtils.of(new JsonFactory(networkInfoProvider));
    // The session and response providers both read from this request store.
    this.storeProvider = ProviderUtils.of(new RequestFactory(networkInfoProvider,
        parentComponent.sdkComponent.networkClientProvider, jsonProvider, FactoryMarker.INSTANCE));
    this.sessionProvider = ProviderUtils.of(
        new SessionFactory(parentComponent.contextProvider, storeProvider));
    // SessionMarker.INSTANCE is cast to the raw InstanceProvider so that the singleton fits the
    // provider parameter, the same pattern used for ExecutorMarker below.
    this.responseProvider = ProviderUtils.of(new ResponseFactory(storeProvider, adConfigProvider,
        (InstanceProvider) SessionMarker.INSTANCE));
    // The ad loader combines config, session, the sdk executor, the response parser and loader
    // settings. It is the source for four set factories and for the ad session.
    this.adLoaderProvider = ProviderUtils.of(AdLoaderFactory.create(adConfigProvider, sessionProvider,
        parentComponent.sdkComponent.executorProvider, responseProvider,
        parentComponent.sdkComponent.loaderSettingsProvider));
    // Each ad loader set factory takes the same three inputs: the loader, the ExecutorMarker
    // singleton and the JSON provider.
    this.adHolderSetProvider = ProviderUtils.of(new AdHolderSetFactory(adLoaderProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE, jsonProvider));
    // Callback host chain from moduleConfig: host, then report sink, then report ad holder, all
    // stored as bare factories.
    this.callbackHostProvider = new CallbackHostFactory(moduleConfigParam);
    this.reportSinkProvider = new ReportSinkFactory(callbackHostProvider);
    this.reportAdHolderProvider = new ReportAdHolderFactory(reportModule, reportSinkProvider);

    // The two arguments match the adds that follow: two individual providers and three collection
    // providers. Every builder below keeps that pairing, for example 5 and 3 for banners, so
    // adding a provider means raising its count to match.
    ProviderSetBuilder adHoldersBuilder = ProviderSet.builder(2, 3);
    adHoldersBuilder.collectionProviders.add(parentComponent.appAdHoldersProvider);
    adHoldersBuilder.collectionProviders.add(parentComponent.sdkAdHoldersProvider);
    adHoldersBuilder.individualProviders.add(adHolderProvider);
    adHoldersBuilder.collectionProviders.add(adHolderSetProvider);
    adHoldersBuilder.individualProviders.add(reportAdHolderProvider);
    // The merged set of every ad callback holder is the sole input to the device info factory.
    this.allAdHoldersProvider = adHoldersBuilder.build();
    // Device info reaches the device monitor, the ad session, getDeviceInfo and createRequest.
    this.deviceInfoProvider = ProviderUtils.of(new DeviceInfoFactory(allAdHoldersProvider));
    // A bare ConfigHelper over the context module, used the same way as networkInfoProvider.
    this.settingsProvider = new ConfigHelper(appContextParam);
    this.viewProvider = new ViewFactory(moduleConfigParam);
    // Menu item data is built from the parent context, settings, network info, sdk config, the
    // view and the logger. Four holder factories wrap it: config, banner, impression and update.
    this.menuItemProvider = ProviderUtils.of(MenuItemFactory.create(parentComponent.contextProvider,
        settingsProvider, networkInfoProvider, parentComponent.sdkConfigProvider, viewProvider,
        parentComponent.sdkComponent.loggerProvider));
    // The menu config holder becomes an individual entry of the config set.
    this.configCallbackProvider = new MenuConfigHolderFactory(menuItemProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE);
    // The menu model feeds the banner holder and the playback holder.
    this.menuModelProvider = ProviderUtils.of(new MenuModelFactory(parentComponent.modelCacheProvider,
        parentComponent.sdkComponent.modelLoaderProvider, networkInfoProvider,
        parentComponent.contextProvider));
    // This banner holder is one of the three local individual entries of the banner set.
    this.bannerProvider = ProviderUtils.of(new MenuModelBannerHolderFactory(menuModelProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE));

    // Click holders come from one parent collection provider, matching counts 0 and 1.
    ProviderSetBuilder clickHoldersBuilder = ProviderSet.builder(0, 1);
    clickHoldersBuilder.collectionProviders.add(parentComponent.appClickHoldersProvider);
    this.clickHolderSetProvider = clickHoldersBuilder.build();
    // The click tracker reads the click holder set and network info. The click banner holder then
    // wraps it for the banner set.
    this.clickTrackerProvider = ProviderUtils.of(
        new ClickTrackerFactory(clickHolderSetProvider, networkInfoProvider));
    this.clickBannerProvider = new ClickBannerHolderFactory(clickTrackerProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE);
    // The menu banner holder wraps the same menu item data as the config, impression and update
    // holders.
    this.menuBannerProvider = new MenuItemBannerHolderFactory(menuItemProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE);
    // The ad loader's banner set is the banner set's one local collection.
    this.adLoaderBannerSetProvider = ProviderUtils.of(new AdLoaderBannerSetFactory(adLoaderProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE, jsonProvider));

    // Banner set: five individual holders, two from the parent and three local, plus three
    // collections, two from the parent and one from the ad loader.
    ProviderSetBuilder bannersBuilder = ProviderSet.builder(5, 3);
    bannersBuilder.individualProviders.add(parentComponent.appBannerHolderProvider);
    bannersBuilder.individualProviders.add(parentComponent.sdkBannerHolderProvider);
    bannersBuilder.collectionProviders.add(parentComponent.appBannerHoldersProvider);
    bannersBuilder.collectionProviders.add(parentComponent.sdkBannerHoldersProvider);
    bannersBuilder.individualProviders.add(bannerProvider);
    bannersBuilder.individualProviders.add(clickBannerProvider);
    bannersBuilder.individualProviders.add(menuBannerProvider);
    bannersBuilder.collectionProviders.add(adLoaderBannerSetProvider);
    this.bannerSetProvider = bannersBuilder.build();
    // The merged banner set is the sole input of interstitialAdProvider. getConfig, both report
    // builders and the listener item read that provider.
    this.interstitialAdProvider = ProviderUtils.of(new InterstitialAdFactory(bannerSetProvider));
    this.listenerItemProvider = ProviderUtils.of(
        new ListenerItemFactory(interstitialAdProvider, networkInfoProvider));
    // The listener config set joins the config set as a collection.
    this.listenerConfigSetProvider = new ListenerConfigSetFactory(moduleConfigParam, listenerItemProvider);
    // The web view host and the container view feed the view item. The view item reaches the
    // config set through viewConfigHolderProvider, and createRequest through a new CallbackHolder.
    this.webViewHostProvider = new WebViewHostFactory(moduleConfigParam,
        parentComponent.contextProvider, parentComponent.screenInfoProvider);
    this.containerViewProvider = new ContainerViewFactory(moduleConfigParam);
    this.viewItemProvider = ProviderUtils.of(new ViewItemFactory(webViewHostProvider,
        parentComponent.contextProvider, parentComponent.sdkComponent.viewTrackerProvider,
        containerViewProvider, ClockMarker.INSTANCE));
    this.viewConfigHolderProvider = new ViewConfigHolderFactory(moduleConfigParam, viewItemProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE);

    // Config set: four individual holders and three collections. Parent entries are interleaved
    // with the menu, listener and view config holders.
    ProviderSetBuilder configHoldersBuilder = ProviderSet.builder(4, 3);
    configHoldersBuilder.individualProviders.add(parentComponent.appConfigHolderProvider);
    configHoldersBuilder.collectionProviders.add(parentComponent.appConfigHoldersProvider);
    configHoldersBuilder.collectionProviders.add(parentComponent.sdkConfigHoldersProvider);
    configHoldersBuilder.individualProviders.add(parentComponent.sdkConfigHolderProvider);
    configHoldersBuilder.individualProviders.add(configCallbackProvider);
    configHoldersBuilder.collectionProviders.add(listenerConfigSetProvider);
    configHoldersBuilder.individualProviders.add(viewConfigHolderProvider);
    this.configHolderSetProvider = configHoldersBuilder.build();
    // The config dispatcher is shared by the config relay, the ad session and both report
    // builders.
    this.configDispatcherProvider = ProviderUtils.of(new ConfigDispatcherFactory(configHolderSetProvider));
    // The menu impression holder is the one local entry of the impression set.
    this.impressionHolderProvider = new MenuImpressionHolderFactory(menuItemProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE);

    // Impression set: the parent's app and sdk holders, both single and collection, plus the menu
    // impression holder, giving counts 3 and 2.
    ProviderSetBuilder impressionsBuilder = ProviderSet.builder(3, 2);
    impressionsBuilder.individualProviders.add(parentComponent.appImpressionHolderProvider);
    impressionsBuilder.individualProviders.add(parentComponent.sdkImpressionHolderProvider);
    impressionsBuilder.collectionProviders.add(parentComponent.appImpressionHoldersProvider);
    impressionsBuilder.collectionProviders.add(parentComponent.sdkImpressionHoldersProvider);
    impressionsBuilder.individualProviders.add(impressionHolderProvider);
    this.impressionSetProvider = impressionsBuilder.build();
    // The impression dispatcher is read by the ad session and both report builders.
    this.impressionDispatcherProvider = ProviderUtils.of(
        new ImpressionDispatcherFactory(impressionSetProvider));
    // The viewability tracker is built from network info and sdk config, and its holder is wrapped
    // with the ExecutorMarker singleton.
    this.viewabilityTrackerProvider = ProviderUtils.of(
        new ViewabilityTrackerFactory(networkInfoProvider, parentComponent.sdkConfigProvider));
    this.viewabilityHolderProvider = new ViewabilityHolderFactory(viewabilityTrackerProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE);

    // Viewability set: the parent collection plus the local holder, counts 1 and 1.
    ProviderSetBuilder viewabilityBuilder = ProviderSet.builder(1, 1);
    viewabilityBuilder.collectionProviders.add(parentComponent.appViewabilityHoldersProvider);
    viewabilityBuilder.individualProviders.add(viewabilityHolderProvider);
    this.viewabilitySetProvider = viewabilityBuilder.build();
    this.viewabilityDispatcherProvider = ProviderUtils.of(
        new ViewabilityDispatcherFactory(viewabilitySetProvider));
    // The client update holder reuses eventModule and clientProvider, the same inputs as the ad
    // holder.
    this.clientUpdateHolderProvider = ProviderUtils.of(
        new ClientUpdateHolderFactory(eventModule, clientProvider));
    this.menuUpdateHolderProvider = new MenuUpdateHolderFactory(menuItemProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE);
    // The adapter item feeds both an update holder and an event holder, each paired with
    // moduleConfig.
    this.adapterProvider = ProviderUtils.of(new AdapterItemFactory(parentComponent.contextProvider,
        callbackHostProvider, networkInfoProvider, parentComponent.sdkComponent.networkClientProvider,
        ClockMarker.INSTANCE));
    this.adapterUpdateHolderProvider = new AdapterUpdateHolderFactory(moduleConfigParam, adapterProvider);
    // The module update holder is built straight from moduleConfig and parent providers, with no
    // local provider besides network info.
    this.moduleUpdateHolderProvider = new ModuleUpdateHolderFactory(moduleConfigParam,
        parentComponent.applicationContextProvider, parentComponent.sdkComponent.networkClientProvider,
        networkInfoProvider, parentComponent.screenInfoProvider);

    // Update set, the largest one: eight individual holders, four from the parent and four local,
    // plus three parent collections.
    ProviderSetBuilder updatesBuilder = ProviderSet.builder(8, 3);
    updatesBuilder.individualProviders.add(parentComponent.appUpdateHolderProvider);
    updatesBuilder.individualProviders.add(parentComponent.sdkUpdateHolderProvider);
    updatesBuilder.individualProviders.add(parentComponent.configUpdateHolderProvider);
    updatesBuilder.collectionProviders.add(parentComponent.appUpdateHoldersProvider);
    updatesBuilder.collectionProviders.add(parentComponent.sdkUpdateHoldersProvider);
    updatesBuilder.collectionProviders.add(parentComponent.configUpdateHoldersProvider);
    updatesBuilder.individualProviders.add(parentComponent.stateUpdateHolderProvider);
    updatesBuilder.individualProviders.add(clientUpdateHolderProvider);
    updatesBuilder.individualProviders.add(menuUpdateHolderProvider);
    updatesBuilder.individualProviders.add(adapterUpdateHolderProvider);
    updatesBuilder.individualProviders.add(moduleUpdateHolderProvider);
    this.updateSetProvider = updatesBuilder.build();
    // The update dispatcher is read by both report builders and by the RequestModel in
    // createRequest.
    this.updateDispatcherProvider = ProviderUtils.of(new UpdateDispatcherFactory(updateSetProvider));
    // The config relay wraps the config dispatcher. It supplies the relay event holder and is
    // handed to every RequestCreator.
    this.configRelayProvider = ProviderUtils.of(new ConfigRelayFactory(configDispatcherProvider));
    this.relayEventHolderProvider = new RelayEventHolderFactory(eventModule, configRelayProvider);
    this.adLoaderEventSetProvider = ProviderUtils.of(new AdLoaderEventSetFactory(adLoaderProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE, jsonProvider));
    this.adapterEventHolderProvider = new AdapterEventHolderFactory(moduleConfigParam, adapterProvider);

    // Event set: the relay and adapter holders as individual entries, the parent's and the ad
    // loader's holders as collections.
    ProviderSetBuilder eventsBuilder = ProviderSet.builder(2, 2);
    eventsBuilder.collectionProviders.add(parentComponent.appEventHoldersProvider);
    eventsBuilder.individualProviders.add(relayEventHolderProvider);
    eventsBuilder.collectionProviders.add(adLoaderEventSetProvider);
    eventsBuilder.individualProviders.add(adapterEventHolderProvider);
    this.eventSetProvider = eventsBuilder.build();
    // The event dispatcher is read by the state relay, the ad session and both report builders.
    this.eventDispatcherProvider = ProviderUtils.of(new EventDispatcherFactory(eventSetProvider));

    // App event listeners come from a single parent collection, with no local entries.
    ProviderSetBuilder appEventsBuilder = ProviderSet.builder(0, 1);
    appEventsBuilder.collectionProviders.add(parentComponent.appEventListenersProvider);
    this.appEventSetProvider = appEventsBuilder.build();
    this.appEventDispatcherProvider = ProviderUtils.of(new AppEventDispatcherFactory(appEventSetProvider));
    this.playbackHolderProvider = ProviderUtils.of(new PlaybackHolderFactory(menuModelProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE));

    // The playback set has one individual provider and no collection, matching counts 1 and 0.
    ProviderSetBuilder playbackBuilder = ProviderSet.builder(1, 0);
    playbackBuilder.individualProviders.add(playbackHolderProvider);
    this.playbackSetProvider = playbackBuilder.build();
    this.playbackDispatcherProvider = ProviderUtils.of(new PlaybackDispatcherFactory(playbackSetProvider));
    // Device state chain: device info feeds the device monitor, and the monitor's state set
    // factory is the one collection behind the state dispatcher.
    this.deviceMonitorProvider = ProviderUtils.of(new DeviceMonitorFactory(deviceInfoProvider));
    this.deviceStateSetProvider = new DeviceStateSetFactory(deviceMonitorProvider);

    ProviderSetBuilder statesBuilder = ProviderSet.builder(0, 1);
    statesBuilder.collectionProviders.add(deviceStateSetProvider);
    this.stateSetProvider = statesBuilder.build();
    this.stateDispatcherProvider = ProviderUtils.of(new StateDispatcherFactory(stateSetProvider));
    // The state relay joins the event and state dispatchers, so both must already be assigned.
    this.stateRelayProvider = ProviderUtils.of(
        new StateRelayFactory(eventDispatcherProvider, stateDispatcherProvider));
    this.adLoaderSignalSetProvider = ProviderUtils.of(new AdLoaderSignalSetFactory(adLoaderProvider,
        (InstanceProvider) ExecutorMarker.INSTANCE, jsonProvider));

    // Signal set: two collections, from the parent and from the ad loader. The signal dispatcher
    // also takes the app context and network info.
    ProviderSetBuilder signalsBuilder = ProviderSet.builder(0, 2);
    signalsBuilder.collectionProviders.add(parentComponent.appSignalHoldersProvider);
    signalsBuilder.collectionProviders.add(adLoaderSignalSetProvider);
    this.signalSetProvider = signalsBuilder.build();
    this.signalDispatcherProvider = ProviderUtils.of(new SignalDispatcherFactory(
        parentComponent.applicationContextProvider, signalSetProvider, networkInfoProvider));
    // The cache store needs cacheModule. The database built next takes dbModule and this store, so
    // these two lines must keep their order.
    this.cacheStoreProvider = ProviderUtils.of(CacheStoreFactory.create(cacheModule,
        parentComponent.applicationContextProvider, parentComponent.sdkComponent.networkClientProvider,
        networkInfoProvider, parentComponent.sdkComponent.storageProvider));
    this.databaseProvider = ProviderUtils.of(new DatabaseFactory(dbModule,
        parentComponent.applicationContextProvider, cacheStoreProvider));
    // The completion holder pairs moduleConfig with the sdk executor instead of the ExecutorMarker
    // singleton used by the other holders.
    this.completionHolderProvider = new CompletionHolderFactory(moduleConfigParam,
        parentComponent.sdkComponent.executorProvider);

    // Completion set: the parent collection plus the local holder, counts 1 and 1.
    ProviderSetBuilder completionsBuilder = ProviderSet.builder(1, 1);
    completionsBuilder.collectionProviders.add(parentComponent.appCompletionHoldersProvider);
    completionsBuilder.individualProviders.add(completionHolderProvider);
    this.completionSetProvider = completionsBuilder.build();
    this.completionDispatcherProvider = ProviderUtils.of(
        new CompletionDispatcherFactory(completionSetProvider));
    // Last step: the ad session gathers thirteen providers, among them the impression, config,
    // event, signal and completion dispatchers, the ad loader, database, device info and cache
    // store. Every one of them must be assigned before this line.
    this.adSessionProvider = ProviderUtils.of(AdSessionFactory.create(impressionDispatcherProvider,
        configDispatcherProvider, parentComponent.targetingInfoProvider, eventDispatcherProvider,
        parentComponent.appStateProvider, parentComponent.sdkComponent.executorProvider,
        signalDispatcherProvider, adLoaderProvider, databaseProvider, deviceInfoProvider,
        cacheStoreProvider, parentComponent.sdkComponent.loggerProvider, completionDispatcherProvider));
  }

  /**
   * Returns whatever deviceInfoProvider yields on each call; that provider is built over the
   * merged ad holder set.
   */
  @Override
  public final DeviceInfo getDeviceInfo() {
    return deviceInfoProvider.get();
  }


  /**
   * Returns the InterstitialAd from interstitialAdProvider, the one built over the merged banner
   * set.
   */
  @Override
  public final InterstitialAd getConfig() {
    return interstitialAdProvider.get();
  }

  /**
   * Queries eight providers on each call, in the order ReportBuilder takes them: impression,
   * interstitial, config, update, parent app state, event, app event and playback.
   */
  @Override
  public final ReportBuilder buildReport() {
    return new ReportBuilder(impressionDispatcherProvider.get()
        ,interstitialAdProvider.get()
        ,configDispatcherProvider.get()
        ,updateDispatcherProvider.get()
        ,parentComponent.appStateProvider.get()
        ,eventDispatcherProvider.get()
        ,appEventDispatcherProvider.get()
        ,playbackDispatcherProvider.get());
  }

  /**
   * Passes the same eight values, in the same order as buildReport, to ReportBuilderAlt. Keep the
   * two argument lists in step when editing either one.
   */
  @Override
  public final ReportBuilderAlt buildReportAlt() {
    return new ReportBuilderAlt( impressionDispatcherProvider.get(),
        interstitialAdProvider.get(),
        configDispatcherProvider.get(),
        updateDispatcherProvider.get(),
        parentComponent.appStateProvider.get(),
        eventDispatcherProvider.get(),
        appEventDispatcherProvider.get(),
        playbackDispatcherProvider.get());
  }

  /**
   * Builds a RequestCreator from values fetched on each call: a RequestModel, the application
   * context, the module's callback host and listener config, a request holder, the config relay
   * and the sdk error reporter.
   */
  @Override
  public final RequestCreator createRequest() {
    // ClientHelper.provide is called twice, once for the model and once inside the ClientRecord,
    // next to NameHelper.
    RequestModel requestModel = new RequestModel(ConfigHelper.provide(appContext), ClientHelper.provide(appContext), deviceInfoProvider.get(),
        updateDispatcherProvider.get(), parentComponent.settingsModule.settings,
        new ClientRecord(ClientHelper.provide(appContext), NameHelper.provide(appContext)));
    Context context = parentComponent.applicationContextProvider.get();
    // Read directly from moduleConfig, not through callbackHostProvider.
    CallbackHost callbackHost = moduleConfig.callbackHost;
    // A new CallbackHolder wraps a view item on ExecutorPool.callbackExecutor and is the one
    // holder given to HolderSet.of.
    CallbackHolder<ViewItem> viewItemHolder =
        new CallbackHolder<>(viewItemProvider.get(), ExecutorPool.callbackExecutor);
    ProvisionChecks.checkNotNull(viewItemHolder, "Cannot return null from a non-@Nullable @Provides method");
    RequestHolder requestHolder = new RequestHolder(HolderSet.of(viewItemHolder));
    // The listener config also comes straight from moduleConfig and goes through the same
    // provision check before use.
    ListenerConfig listenerConfig = moduleConfig.listenerConfig;
    ProvisionChecks.checkNotNull(listenerConfig, "Cannot return null from a non-@Nullable @Provides method");
    return new RequestCreator(requestModel, context
        ,callbackHost
        ,requestHolder
        ,listenerConfig
        ,configRelayProvider.get()
        ,parentComponent.sdkComponent.errorReporterProvider.get());
  }

}
