/*
 * Declares component classes whose public fields hold InstanceProvider references, many empty
 * marker classes, and factory classes whose constructors keep none of their inputs. Every get
 * here, and every static create and provide, throws UnsupportedOperationException, so no provider
 * in this file yields a value. Only a few helpers do work: ProviderUtils.of returns its argument
 * unchanged, ProvisionChecks.checkNotNull throws NullPointerException carrying the given message
 * when the value is null, and HolderSet.of wraps one holder in an immutable singleton set.
 * ProviderSet.builder ignores both counts and returns a fresh builder whose build throws.
 */
package com.google.android.gms.internal.ads;

import android.content.Context;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;
import unnamed.CallbackHost;
import unnamed.ContextModule;
import unnamed.InstanceProvider;
import unnamed.ReportBuilder;

// Stand-in for a library internal: the smallest declaration the library internals in unnamed compile against.
public final class AdComponentGraph {
    public abstract static class BaseComponent {
        public abstract DeviceInfo getDeviceInfo();

        public abstract InterstitialAd getConfig();

        public abstract ReportBuilder buildReport();

        public abstract ReportBuilderAlt buildReportAlt();

        public abstract RequestCreator createRequest();
    }

    public static class AppComponent {
        public InstanceProvider<Context> applicationContextProvider;
        public InstanceProvider contextProvider;
        public InstanceProvider appAdHoldersProvider;
        public InstanceProvider sdkAdHoldersProvider;
        public InstanceProvider sdkConfigProvider;
        public InstanceProvider modelCacheProvider;
        public InstanceProvider appClickHoldersProvider;
        public InstanceProvider appBannerHolderProvider;
        public InstanceProvider sdkBannerHolderProvider;
        public InstanceProvider appBannerHoldersProvider;
        public InstanceProvider sdkBannerHoldersProvider;
        public InstanceProvider screenInfoProvider;
        public InstanceProvider appConfigHolderProvider;
        public InstanceProvider appConfigHoldersProvider;
        public InstanceProvider sdkConfigHoldersProvider;
        public InstanceProvider sdkConfigHolderProvider;
        public InstanceProvider appImpressionHolderProvider;
        public InstanceProvider sdkImpressionHolderProvider;
        public InstanceProvider appImpressionHoldersProvider;
        public InstanceProvider sdkImpressionHoldersProvider;
        public InstanceProvider appViewabilityHoldersProvider;
        public InstanceProvider appUpdateHolderProvider;
        public InstanceProvider sdkUpdateHolderProvider;
        public InstanceProvider configUpdateHolderProvider;
        public InstanceProvider appUpdateHoldersProvider;
        public InstanceProvider sdkUpdateHoldersProvider;
        public InstanceProvider configUpdateHoldersProvider;
        public InstanceProvider stateUpdateHolderProvider;
        public InstanceProvider appEventHoldersProvider;
        public InstanceProvider appEventListenersProvider;
        public InstanceProvider appSignalHoldersProvider;
        public InstanceProvider targetingInfoProvider;
        public InstanceProvider appStateProvider;
        public InstanceProvider appCompletionHoldersProvider;
        public SdkComponent sdkComponent;
        public SettingsModule settingsModule;
    }

    public static class SdkComponent {
        public InstanceProvider appRuntimeProvider;
        public InstanceProvider appPreferencesProvider;
        public InstanceProvider networkClientProvider;
        public InstanceProvider executorProvider;
        public InstanceProvider loaderSettingsProvider;
        public InstanceProvider loggerProvider;
        public InstanceProvider modelLoaderProvider;
        public InstanceProvider viewTrackerProvider;
        public InstanceProvider storageProvider;
        public InstanceProvider errorReporterProvider;
    }

    public static class SettingsModule {
        public Object settings;
    }

    public static class ModuleConfig {
        public CallbackHost callbackHost;
        public ListenerConfig listenerConfig;
    }

    public static class AppEventHost {
        public interface Listener {
        }
    }

    public static class CallbackHolder<T> {
        public CallbackHolder(T listener, Executor executor) {
        }
    }

    public static class NetworkInfo {
    }

    public static class AdItem {
    }

    public static class AdConfig {
    }

    public static class RequestStore {
    }

    public static class ResponseParser {
    }

    public static class AdLoader {
    }

    public static class ReportSink {
    }

    public static class DeviceInfo {
    }

    public static class SettingsItem {
    }

    public static class ConfigItem {
    }

    public static class BannerItem {
    }

    public static class ClickItem {
    }

    public static class ClickTracker {
    }

    public static class InterstitialAd {
    }

    public static class ListenerItem {
    }

    public static class WebViewHost {
    }

    public static class ViewItem {
    }

    public static class ConfigDispatcher {
    }

    public static class ImpressionItem {
    }

    public static class ImpressionDispatcher {
    }

    public static class ViewabilityTracker {
    }

    public static class ViewabilityItem {
    }

    public static class ViewabilityDispatcher {
    }

    public static class UpdateItem {
    }

    public static class AdapterItem {
    }

    public static class UpdateDispatcher {
    }

    public static class ConfigRelay {
    }

    public static class AdEventItem {
    }

    public static class EventDispatcher {
    }

    public static class AppEventDispatcher {
    }

    public static class PlaybackItem {
    }

    public static class PlaybackDispatcher {
    }

    public static class DeviceMonitor {
    }

    public static class StateItem {
    }

    public static class StateDispatcher {
    }

    public static class StateRelay {
    }

    public static class SignalItem {
    }

    public static class SignalDispatcher {
    }

    public static class CacheStore {
    }

    public static class Database {
    }

    public static class CompletionItem {
    }

    public static class CompletionDispatcher {
    }

    public static class AdSession {
    }

    public static class ListenerConfig {
    }

    public static class EventModule {
    }

    public static class ReportModule {
    }

    public static class DbModule {
    }

    public static class CacheModule {
    }

    public static class RequestModel {
        public RequestModel(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5) {
        }
    }

    public static class ClientRecord {
        public ClientRecord(Object a0, Object a1) {
        }
    }

    public static class RequestHolder {
        public RequestHolder(Object a0) {
        }
    }

    public static class RequestCreator {
        public RequestCreator(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6) {
        }
    }

    public static class ReportBuilderAlt {
        public ReportBuilderAlt(Object a0, Object a1, Object a2, Object a3, Object a4, Object a5, Object a6, Object a7) {
        }
    }

    public static class AdFactory implements InstanceProvider {
        public AdFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class AdHolderSetFactory implements InstanceProvider {
        public AdHolderSetFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class AdLoaderBannerSetFactory implements InstanceProvider {
        public AdLoaderBannerSetFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class AdLoaderEventSetFactory implements InstanceProvider {
        public AdLoaderEventSetFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class AdLoaderSignalSetFactory implements InstanceProvider {
        public AdLoaderSignalSetFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class AdapterEventHolderFactory implements InstanceProvider {
        public AdapterEventHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class AdapterItemFactory implements InstanceProvider {
        public AdapterItemFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class AdapterUpdateHolderFactory implements InstanceProvider {
        public AdapterUpdateHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class AppEventDispatcherFactory implements InstanceProvider {
        public AppEventDispatcherFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class CallbackHostFactory implements InstanceProvider {
        public CallbackHostFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ClickBannerHolderFactory implements InstanceProvider {
        public ClickBannerHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ClickTrackerFactory implements InstanceProvider {
        public ClickTrackerFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ClientFactory implements InstanceProvider {
        public ClientFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ClientUpdateHolderFactory implements InstanceProvider {
        public ClientUpdateHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class CompletionDispatcherFactory implements InstanceProvider {
        public CompletionDispatcherFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class CompletionHolderFactory implements InstanceProvider {
        public CompletionHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ConfigDispatcherFactory implements InstanceProvider {
        public ConfigDispatcherFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ConfigFactory implements InstanceProvider {
        public ConfigFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ConfigRelayFactory implements InstanceProvider {
        public ConfigRelayFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ContainerViewFactory implements InstanceProvider {
        public ContainerViewFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class DatabaseFactory implements InstanceProvider {
        public DatabaseFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class DeviceInfoFactory implements InstanceProvider {
        public DeviceInfoFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class DeviceMonitorFactory implements InstanceProvider {
        public DeviceMonitorFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class DeviceStateSetFactory implements InstanceProvider {
        public DeviceStateSetFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class EventDispatcherFactory implements InstanceProvider {
        public EventDispatcherFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ImpressionDispatcherFactory implements InstanceProvider {
        public ImpressionDispatcherFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class InterstitialAdFactory implements InstanceProvider {
        public InterstitialAdFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class JsonFactory implements InstanceProvider {
        public JsonFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ListenerConfigSetFactory implements InstanceProvider {
        public ListenerConfigSetFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ListenerItemFactory implements InstanceProvider {
        public ListenerItemFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class MenuConfigHolderFactory implements InstanceProvider {
        public MenuConfigHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class MenuImpressionHolderFactory implements InstanceProvider {
        public MenuImpressionHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class MenuItemBannerHolderFactory implements InstanceProvider {
        public MenuItemBannerHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class MenuModelBannerHolderFactory implements InstanceProvider {
        public MenuModelBannerHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class MenuModelFactory implements InstanceProvider {
        public MenuModelFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class MenuUpdateHolderFactory implements InstanceProvider {
        public MenuUpdateHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ModuleUpdateHolderFactory implements InstanceProvider {
        public ModuleUpdateHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class PlaybackDispatcherFactory implements InstanceProvider {
        public PlaybackDispatcherFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class PlaybackHolderFactory implements InstanceProvider {
        public PlaybackHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class RelayEventHolderFactory implements InstanceProvider {
        public RelayEventHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ReportAdHolderFactory implements InstanceProvider {
        public ReportAdHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ReportSinkFactory implements InstanceProvider {
        public ReportSinkFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class RequestFactory implements InstanceProvider {
        public RequestFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ResponseFactory implements InstanceProvider {
        public ResponseFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class SessionFactory implements InstanceProvider {
        public SessionFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class SignalDispatcherFactory implements InstanceProvider {
        public SignalDispatcherFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class StateDispatcherFactory implements InstanceProvider {
        public StateDispatcherFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class StateRelayFactory implements InstanceProvider {
        public StateRelayFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class UpdateDispatcherFactory implements InstanceProvider {
        public UpdateDispatcherFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ViewConfigHolderFactory implements InstanceProvider {
        public ViewConfigHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ViewFactory implements InstanceProvider {
        public ViewFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ViewItemFactory implements InstanceProvider {
        public ViewItemFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ViewabilityDispatcherFactory implements InstanceProvider {
        public ViewabilityDispatcherFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ViewabilityHolderFactory implements InstanceProvider {
        public ViewabilityHolderFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ViewabilityTrackerFactory implements InstanceProvider {
        public ViewabilityTrackerFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class WebViewHostFactory implements InstanceProvider {
        public WebViewHostFactory(Object... inputs) {
        }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class AdLoaderFactory {
        public static InstanceProvider create(Object... inputs) { throw new UnsupportedOperationException(); }
    }

    public static class MenuItemFactory {
        public static InstanceProvider create(Object... inputs) { throw new UnsupportedOperationException(); }
    }

    public static class CacheStoreFactory {
        public static InstanceProvider create(Object... inputs) { throw new UnsupportedOperationException(); }
    }

    public static class AdSessionFactory {
        public static InstanceProvider create(Object... inputs) { throw new UnsupportedOperationException(); }
    }

    public static class ClientHelper implements InstanceProvider {
        public ClientHelper(ContextModule context) {
        }

        public static Object provide(ContextModule context) { throw new UnsupportedOperationException(); }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class ConfigHelper implements InstanceProvider {
        public ConfigHelper(ContextModule context) {
        }

        public static Object provide(ContextModule context) { throw new UnsupportedOperationException(); }

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static class NameHelper {
        public static Object provide(ContextModule context) { throw new UnsupportedOperationException(); }
    }

    public static final class FactoryMarker implements InstanceProvider {
        public static final FactoryMarker INSTANCE = new FactoryMarker();

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static final class SessionMarker implements InstanceProvider {
        public static final SessionMarker INSTANCE = new SessionMarker();

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static final class ExecutorMarker implements InstanceProvider {
        public static final ExecutorMarker INSTANCE = new ExecutorMarker();

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static final class ClockMarker implements InstanceProvider {
        public static final ClockMarker INSTANCE = new ClockMarker();

        @Override
        public Object get() { throw new UnsupportedOperationException(); }
    }

    public static final class ProviderUtils {
        public static <T> InstanceProvider<T> of(InstanceProvider<T> provider) {
            return provider;
        }
    }

    public static final class ProviderSet {
        public static ProviderSetBuilder builder(int individualCount, int collectionCount) {
            return new ProviderSetBuilder();
        }
    }

    public static final class ProviderSetBuilder {
        public final List<InstanceProvider> individualProviders = new ArrayList<>();
        public final List<InstanceProvider> collectionProviders = new ArrayList<>();

        public InstanceProvider build() { throw new UnsupportedOperationException(); }
    }

    public static final class ExecutorPool {
        public static Executor callbackExecutor;
    }

    public static final class ProvisionChecks {
        public static Object checkNotNull(Object value, String message) {
            if (value == null) {
                throw new NullPointerException(message);
            }
            return value;
        }
    }

    public static final class HolderSet {
        public static Set<Object> of(Object holder) {
            return Collections.singleton(holder);
        }
    }
}
