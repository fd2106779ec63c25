package com.hb.remote.model.config.interstitial;

/**
 * Whether an interstitial placement refreshes itself, and how often (in seconds).
 */
public class InterstitialConfig {
    private boolean autoRefresh;
    /**
     * Seconds, per the class comment; not range-checked, so zero or negative values pass through.
     */
    private int refreshInterval;

    public InterstitialConfig(boolean autoRefresh, int refreshInterval) {
        this.autoRefresh = autoRefresh;
        this.refreshInterval = refreshInterval;
    }

    public boolean isAutoRefresh() {
        return autoRefresh;
    }

    public int getRefreshInterval() {
        return refreshInterval;
    }
}
