package grs.client;

/**
 * Shared {@link GrsUrlFetcher} instance.
 */
public final class GrsClientHolder {

    /**
     * The fetcher keeps no per-instance fields, so one shared instance serves every caller.
     */
    public static final GrsUrlFetcher fetcher = new GrsUrlFetcher();
}
