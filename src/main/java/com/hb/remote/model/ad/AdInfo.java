/*
 * Mutable holder of the four string properties saying which channel serves an ad; AdConfig carries
 * one, and EventReport and ShowReport each embed one.
 */
package com.hb.remote.model.ad;

/**
 * Which channel serves an ad, with the channel's placement (script), code and extra parameters.
 */
public class AdInfo {
    private String extras;
    private String script;
    private String code;
    private String channel;

    public String getExtras() {
        return extras;
    }

    public void setExtras(String extras) {
        this.extras = extras;
    }

    public String getScript() {
        return script;
    }

    public void setScript(String script) {
        this.script = script;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
