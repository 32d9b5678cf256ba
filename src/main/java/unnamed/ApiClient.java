package unnamed;

import com.beltevel.App;

/** The app's own pages (changelog, FAQ) on the links host, through the Retrofit service. */
public final class ApiClient {
    private ApiClient() {
    }

    public static AccountManager getInstance() {
        // Needs App.instance and its component to exist; it is looked up again on every call.
        return App.instance.component.accountManagerProvider.get();
    }
}
