package base.app.config.api;

/**
 * App-wide configuration switch; MyApplication turns it on at start. Nothing in the app reads the
 * switch, so it keeps no state.
 */
public final class AppConfigApi {
    private static final AppConfigApi INSTANCE = new AppConfigApi();

    private AppConfigApi() {
    }

    public static AppConfigApi getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
    }
}
