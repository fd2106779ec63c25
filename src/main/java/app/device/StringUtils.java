/*
 * Thin wrappers over TextUtils.isEmpty, which treats both null and a zero-length string as empty.
 */
package app.device;

import android.text.TextUtils;

public class StringUtils {
    public static boolean isEmpty(String s) {
        return TextUtils.isEmpty(s);
    }

    public static boolean isNotEmpty(String s) {
        return !isEmpty(s);
    }
}
