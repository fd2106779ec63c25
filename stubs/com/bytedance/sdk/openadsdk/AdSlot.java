/*
 * Part of the stand-in for the Toutiao (Pangle) ad SDK, an ad service that cannot be had here. It
 * serves a plain placeholder ad at once; show and click callbacks come when the placeholder is
 * shown or tapped.
 */
package com.bytedance.sdk.openadsdk;

public class AdSlot {

    /**
     * Every setter here ignores its argument; Pangle's builder keeps them.
     */
    public static class Builder {
        public Builder setCodeId(String codeId) {
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public AdSlot build() {
            return new AdSlot();
        }
    }
}
