package com.sky;

/**
 * Build-wide settings; encryptEnabled is not final, so it can be switched at runtime.
 */
public class AppConfig {
    /** Whether data going to and from the server is encrypted; off in this build. */
    public static boolean encryptEnabled = false;
    /** Key of the extra info (MSDK_EXTRA_INFO) in the common info JSON. */
    public static final String extraInfoKey = "extraInfo";
}
