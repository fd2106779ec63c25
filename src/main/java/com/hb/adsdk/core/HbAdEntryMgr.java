/*
 * Finds which known ad channels have an Entry class present, creates and initialises one entry per
 * such channel, and keeps them in a static list. getPermissions gathers the entries' permissions
 * from that list, so it returns nothing useful until init has run. Each init call clears the list
 * and rebuilds it. A channel is detected by building the name
 * com.prirarel.adapter.<channel>.<Channel>Entry and loading that class reflectively.
 */
package com.hb.adsdk.core;

import android.content.Context;

import com.hb.adsdk.internal.AdFactory;
import com.prirarel.Ut;
import com.prirarel.ad.BaseHbAdEntry;
import com.prirarel.ad.HbAdError;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

/**
 * Knows which ad networks this build integrates (those whose com.prirarel.adapter.<channel>
 * .<Channel>Entry class is present) and keeps their initialised entries.
 */
public class HbAdEntryMgr {

    /**
     * Only these names are ever probed, so a new network needs its name here as well as its Entry
     * class.
     */
    private static final String[] KNOWN_CHANNELS = {"toutiao"};
    private static final List<BaseHbAdEntry> entries = new ArrayList<>();

    /**
     * For "toutiao" this gives com.prirarel.adapter.toutiao.ToutiaoEntry.
     */
    static String getEntryClassName(String channel) {
        return "com.prirarel.adapter." + channel + "." + AdFactory.capitalize(channel) + "Entry";
    }

    public static List<String> getIntegratedChannels() {
        List<String> channels = new ArrayList<>();
        for (String channel : KNOWN_CHANNELS) {
            if (isChannelIntegrated(channel)) {
                channels.add(channel);
            }
        }
        return channels;
    }

    public static boolean isChannelIntegrated(String channel) {
        // The emptiness check comes first because capitalize throws on an empty string and on
        // null.
        return !Ut.isStringEmpty(channel)
                && Ut.getCls(HbAdEntryMgr.class.getClassLoader(), getEntryClassName(channel)) != null;
    }

    public static synchronized void init(Context context, JSONObject paramsByChannel) {
        // A second init discards the earlier entries and builds fresh ones.
        entries.clear();
        for (final String channel : getIntegratedChannels()) {
            try {
                BaseHbAdEntry entry = (BaseHbAdEntry) Ut.getCls(HbAdEntryMgr.class.getClassLoader(),
                        getEntryClassName(channel)).newInstance();
                // The entry is added before its init runs, so one whose init fails or throws stays
                // in the list and its permissions are still collected.
                entries.add(entry);
                // optJSONObject gives null when the channel has no object under its name, so the
                // entry may receive null parameters.
                entry.init(context, paramsByChannel == null ? null : paramsByChannel.optJSONObject(channel),
                        new BaseHbAdEntry.InitListener() {
                            @Override
                            public void onSuccess() {
                                Ut.logI(channel + " initialised");
                            }

                            @Override
                            public void onFail(HbAdError error) {
                                Ut.logE(channel + " init failed: " + error);
                            }
                        });
            } catch (Exception e) {
                // A failing channel, including one whose class vanished and made getCls return
                // null, is logged and skipped; the other channels still initialise.
                Ut.logE(channel + " entry cannot be created: " + e.getMessage());
            }
        }
    }

    /** The permissions that the initialised networks need. */
    public static synchronized List<String> getPermissions() {
        List<String> permissions = new ArrayList<>();
        for (BaseHbAdEntry entry : entries) {
            // A null array means the entry needs no permission; duplicates across entries are kept
            // here and removed by HbAdEntry.requestPermission.
            if (entry.getSdkPermission() != null) {
                Collections.addAll(permissions, entry.getSdkPermission());
            }
        }
        return permissions;
    }
}
