package unnamed;

import com.beltevel.App;

/**
 * The app's component: it creates each singleton once, from the application the module hands in,
 * and hands them out through its provider fields and accessors.
 */
public class AppComponent implements AppRoot {
    public final App app;

    AppComponent(AppModule module) {
        app = module.app;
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
