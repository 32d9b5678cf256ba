package unnamed;

import com.beltevel.App;

/**
 * Hands the application to the component, which creates every singleton from it.
 */
public class AppModule {
    /**
     * The application every provider in AppComponent creates its object from.
     */
    public final App app;

    public AppModule(App app) {
        this.app = app;
    }
}
