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
    public final Subject<Object> bus = PublishSubject.create().toSerialized();

    public void post(Object event) {
        bus.onNext(event);
    }

    /** The events posted from now on. */
    public Observable<Object> events() {
        return bus;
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
        ((AppComponent) App.instance.component).eventBus().post(new ThemeChangedEvent());
    }
}
