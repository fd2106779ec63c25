package com.hb.adsdk.core;

/**
 * One key serves both the extras and the resource lookup, so renaming it changes both.
 */
public class AdConstants {
    /** Extras key, and string resource name, of the activity class that ads call back to. */
    public static final String KEY_CLASS_NAME = "hb_class_name";
}
