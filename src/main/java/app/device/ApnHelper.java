/*
 * Reads the device's preferred APN entry from the telephony content provider and derives a
 * normalized proxy host from it. getPreferredApn queries the preferred-APN URI, queryApn takes the
 * first row of the returned cursor, and readApn copies that row's columns into an ApnInfo. Every
 * failure along this path is swallowed, so callers only ever see a null result. getNormalizedProxy
 * then strips leading zeros from the first dot-separated part of the APN's proxy.
 */
package app.device;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

/**
 * APN 帮助类
 */
public class ApnHelper {
    /**
     * Column names of the carriers table that readApn looks up by name in the cursor;
     * PREFERRED_APN_URI addresses the provider's preferred-APN entry.
     */
    private static final String COLUMN_NAME = "name";
    private static final String COLUMN_NUMERIC = "numeric";
    private static final String COLUMN_MCC = "mcc";
    private static final String COLUMN_MNC = "mnc";
    private static final String COLUMN_APN = "apn";
    private static final String COLUMN_USER = "user";
    private static final String COLUMN_SERVER = "server";
    private static final String COLUMN_PASSWORD = "password";
    private static final String COLUMN_PROXY = "proxy";
    private static final String COLUMN_PORT = "port";
    private static final String COLUMN_MMSPROXY = "mmsproxy";
    private static final String COLUMN_MMSPORT = "mmsport";
    private static final String COLUMN_MMSC = "mmsc";
    private static final String COLUMN_TYPE = "type";
    private static final String COLUMN_ID = "_id";
    private static final String COLUMN_CURRENT = "current";
    private static final String PREFERRED_APN_URI = "content://telephony/carriers/preferapn";

    /**
     * Strips leading zeros from the first dot-separated part only, by parsing it as an int and
     * re-joining the other parts unchanged, so "012.a.b" becomes "12.a.b". If that first part is
     * not a number, parseInt throws and the host is returned exactly as given, untrimmed.
     */
    private static String normalizeIp(String host) {
        String ip = host;
        try {
            String[] ipArray = host.trim().split("\\.");
            ip = String.valueOf(Integer.parseInt(ipArray[0]));
            for (int i = 1; i < ipArray.length; i++) {
                ip += "." + ipArray[i];
            }
        } catch (Exception e) {
            e.printStackTrace();
        } return ip;
    }

    /**
     * Returns null when there is no APN or its proxy is empty; otherwise returns the proxy after
     * normalizeIp.
     */
    public static String getNormalizedProxy(ApnInfo apn) {
        if (apn != null && StringUtils.isNotEmpty(apn.proxy)) {
            return normalizeIp(apn.proxy);
        }
        return null;
    }

    /**
     * Any exception from the provider query is swallowed, so null means either that there is no
     * preferred APN or that the read failed.
     */
    public static ApnInfo getPreferredApn(Context context) {
        ApnInfo apn = null;
        try {
            apn = queryApn(context, Uri.parse(PREFERRED_APN_URI));
        } catch (Exception e) {
        } return apn;
    }

    /**
     * Only the first row is used. A null cursor, an empty cursor or any exception while reading
     * gives null, and the finally block closes the cursor.
     */
    private static ApnInfo queryApn(Context context, Uri apnUri) {
        ApnInfo apn = null;
        if (apnUri != null) {
            Cursor cr = null;
            try {
                cr = context.getContentResolver().query(apnUri, null, null, null, null);
                if (cr == null) return null;
                if (cr.moveToFirst()) {
                    apn = readApn(cr);
                }
            } catch (Exception e) {
            } finally {
                try {
                    cr.close();
                } catch (Exception ee) {
                }
            }
        } return apn;
    }

    /**
     * Each column is found by name before it is read; a read failure here propagates to queryApn,
     * whose catch turns it into a null result.
     */
    private static ApnInfo readApn(Cursor cr) {
        if (cr == null) return null;
        int id = cr.getInt(cr.getColumnIndex(COLUMN_ID));
        String name = cr.getString(cr.getColumnIndex(COLUMN_NAME));
        String numeric = cr.getString(cr.getColumnIndex(COLUMN_NUMERIC));
        String mcc = cr.getString(cr.getColumnIndex(COLUMN_MCC));
        String mnc = cr.getString(cr.getColumnIndex(COLUMN_MNC));
        String apn = cr.getString(cr.getColumnIndex(COLUMN_APN));

        String user = cr.getString(cr.getColumnIndex(COLUMN_USER));
        String server = cr.getString(cr.getColumnIndex(COLUMN_SERVER));
        String password = cr.getString(cr.getColumnIndex(COLUMN_PASSWORD));
        String proxy = cr.getString(cr.getColumnIndex(COLUMN_PROXY));
        String port = cr.getString(cr.getColumnIndex(COLUMN_PORT));
        String mmsproxy = cr.getString(cr.getColumnIndex(COLUMN_MMSPROXY));
        String mmsport = cr.getString(cr.getColumnIndex(COLUMN_MMSPORT));
        String mmsc = cr.getString(cr.getColumnIndex(COLUMN_MMSC));
        String type = cr.getString(cr.getColumnIndex(COLUMN_TYPE));
        int current = cr.getInt(cr.getColumnIndex(COLUMN_CURRENT));
        return new ApnInfo(id, name, numeric, mcc, mnc, apn, user, server,
                password, proxy, port, mmsproxy, mmsport, mmsc, type, current);
    }
}
