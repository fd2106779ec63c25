/*
 * Part of the stand-in for the Toutiao (Pangle) ad SDK, an ad service that cannot be had here. It
 * serves a plain placeholder ad at once; show and click callbacks come when the placeholder is
 * shown or tapped.
 */
package com.bytedance.sdk.openadsdk;

public class TTAdConfig {

    /**
     * Every setter here ignores its argument; the SDK's builder keeps them.
     */
    public static class Builder {
        public Builder appId(String appId) {
            return this;
        }

        public Builder appName(String appName) {
            return this;
        }

        public Builder titleBarTheme(int theme) {
            return this;
        }

        public Builder allowShowPageWhenScreenLock(boolean allow) {
            return this;
        }

        public Builder debug(boolean debug) {
            return this;
        }

        public Builder directDownloadNetworkType(int... types) {
            return this;
        }

        public TTAdConfig build() {
            return new TTAdConfig();
        }
    }
}
