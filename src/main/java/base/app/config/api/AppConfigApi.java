package base.app.config.api;

/**
 * App-wide configuration switch; MyApplication turns it on at start.
 */
public final class AppConfigApi {
    private static final AppConfigApi INSTANCE = new AppConfigApi();

    private volatile boolean enabled;

    private AppConfigApi() {
    }

    public static AppConfigApi getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }
}
