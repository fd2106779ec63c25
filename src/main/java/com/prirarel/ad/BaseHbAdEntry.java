package com.prirarel.ad;

import android.app.Activity;
import android.content.Context;

import org.json.JSONObject;

/**
 * An ad network's entry point: its name, version and the permissions it needs, and how it is
 * initialised from its channel's parameters.
 */
public abstract class BaseHbAdEntry {

    public interface InitListener {
        void onSuccess();

        void onFail(HbAdError error);
    }

    protected String sdkNm;
    protected String sdkVer;
    /**
     * Left null by this class and set by a subclass; HbAdEntryMgr skips a null array.
     */
    protected String[] sdkPermission;
    protected Context mContext;
    protected JSONObject mInitParams;
    protected InitListener mInitListener;

    public abstract void onActivityCreate(Activity activity);

    public abstract void exit(Activity activity);

    public abstract void onApplicationCreate();

    /**
     * Stores the context, params and listener before onApplicationCreate(), so the subclass can
     * read them there; initParams may be null.
     */
    public void init(Context context, JSONObject initParams, InitListener listener) {
        mContext = context;
        mInitParams = initParams;
        mInitListener = listener;
        onApplicationCreate();
    }

    public String[] getSdkPermission() {
        return sdkPermission;
    }
}
