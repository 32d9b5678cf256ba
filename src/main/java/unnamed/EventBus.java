package unnamed;

import com.beltevel.App;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.subjects.PublishSubject;
import io.reactivex.subjects.Subject;

/**
 * The app's event bus: events posted from any thread reach every current subscriber of bus.
 */
public class EventBus {
    /**
     * toSerialized makes posting from several threads at once conform to Rx's rules.
     * PublishSubject replays nothing, so a subscriber sees only the events posted after it
     * subscribes.
     */
    public final Subject<Object> bus = PublishSubject.create().toSerialized();

    public void post(Object event) {
        bus.onNext(event);
    }

    /** The events posted from now on. */
    public Observable<Object> events() {
        return bus;
    }

    /** The events of one type posted from now on. */
    public <T> Observable<T> toObservable(Class<T> eventType) {
        // ofType filters out other types and casts the matching events.
        return bus.ofType(eventType);
    }

    /** The same as events(), under the name the paged screens use. */
    public Observable<Object> toObservable() {
        return bus;
    }

    /** Ends a subscription made on the bus; null (never subscribed) is allowed. */
    public static void unsubscribe(Disposable subscription) {
        if (subscription != null) {
            subscription.dispose();
        }
    }

    /** The same as unsubscribe, under the name the base screens use. */
    public static void dispose(Disposable subscription) {
        unsubscribe(subscription);
    }

    /**
     * Tells every open screen that the night mode switched the theme, so each one recreates
     * itself in the new theme.
     */
    public static void notifyNightModeChanged() {
        // Posts the same event type as notifyThemeChanged, so a subscriber cannot tell the two
        // apart.
        App.instance.component.eventBus().post(new ThemeChangedEvent());
    }

    /** The app's bus, for callers without the component at hand. */
    public static EventBus getInstance() {
        // Needs App.instance and its component already set up.
        return App.instance.component.eventBus();
    }

    /**
     * Tells every open screen that the theme (or the language) changed, so each one recreates
     * itself in it.
     */
    public static void notifyThemeChanged() {
        getInstance().post(new ThemeChangedEvent());
    }

    /** The theme in use was chosen anew: the open screens are made again in it. */
    public static void refresh() {
        notifyThemeChanged();
    }

    /** The same as unsubscribe, under the name the settings screens use. */
    public static void disposeSubscription(Disposable subscription) {
        unsubscribe(subscription);
    }
}
