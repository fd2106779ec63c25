/*
 * Robolectric tests of Tool cover several groups of helpers. One is the JSON of device and app
 * facts built from manifest meta-data, telephony and the screen. Others are the optional
 * encryption switched by AppConfig.encryptEnabled, the date, random, id, XML and asset-text
 * helpers, the permission, meta-data and process checks, and the repeating timer task. setMetaData
 * edits the meta-data the package manager reports for this package, so a test can change what Tool
 * reads without touching the manifest.
 */
package com.mt.util.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.mt.util.MtPay;
import com.sky.AppConfig;
import com.sky.TextEncoding;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Timer;

@RunWith(RobolectricTestRunner.class)
public class ToolTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    private static void setMetaData(Bundle metaData) {
        // Replaces the whole meta-data bundle, so keys set by an earlier call are gone.
        shadowOf(app().getPackageManager()).getInternalMutablePackageInfo(app().getPackageName()).applicationInfo.metaData = metaData;
    }

    @Test
    public void commonInfoDescribesTheDeviceAndTheApp() throws Exception {
        Bundle metaData = new Bundle();
        // Stored as an int, the channel id is read back as the string "123".
        metaData.putInt("MSDK_CHANNELID", 123);
        metaData.putString("MSDK_APPID", "app-7");
        metaData.putString("MSDK_EXTRA_INFO", "{\"vip\":true}");
        setMetaData(metaData);
        MtPay.start(Robolectric.buildActivity(Activity.class).setup().get());
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        // The IMSI reported by the telephony service, with READ_PHONE_STATE granted.
        shadowOf((TelephonyManager) app().getSystemService(Context.TELEPHONY_SERVICE)).setSubscriberId("460001234567890");

        JSONObject info = Tool.getCommonInfo(app());
        assertEquals("app-7", info.getString("appid"));
        assertEquals("123", info.getString("channelid"));
        // Defaults apply where nothing is given: "nosubid" for the sub-channel and the text
        // "iccid" for the ICCID.
        assertEquals("nosubid", info.getString("subchannelid"));
        assertEquals("com.q1.line", info.getString("packageName"));
        assertEquals("1.0", info.getString("versionName"));
        assertEquals("Line", info.getString("appName"));
        assertEquals("460001234567890", info.getString("imsi"));
        assertEquals("iccid", info.getString("iccid"));
        assertEquals("Android|" + Build.VERSION.RELEASE, info.getString("platform"));
        assertTrue(info.getString("screensize").matches("\\d+x\\d+"));
        // The extra-info meta-data is parsed as JSON and nested under AppConfig.extraInfoKey.
        assertTrue(info.getJSONObject(AppConfig.extraInfoKey).getBoolean("vip"));

        // Caller values replace the device's: the given IMSI and channel win, while an empty ICCID
        // still falls back to "iccid".
        info = Tool.getCommonInfo(app(), "caller-imsi", "", "chan-9");
        assertEquals("caller-imsi", info.getString("imsi"));
        assertEquals("iccid", info.getString("iccid"));
        assertEquals("chan-9", info.getString("channelid"));

        setMetaData(new Bundle());
        // With no meta-data and null arguments, the channel id falls back to "noid" and no extra
        // info is added.
        info = Tool.getCommonInfo(app(), null, null, null);
        assertEquals("noid", info.getString("channelid"));
        assertFalse(info.has(AppConfig.extraInfoKey));
    }

    @Test
    public void encryptionRoundTripsOnlyWhenEnabled() {
        assertEquals("secret", Tool.doEncryptIfNeed("secret"));
        assertEquals("secret", Tool.doDecryptIfNeed("secret"));
        // This is a static flag, so it is reset in finally to keep later tests unencrypted.
        AppConfig.encryptEnabled = true;
        try {
            String encrypted = Tool.doEncryptIfNeed("secret 秘密");
            assertNotEquals("secret 秘密", encrypted);
            assertEquals("secret 秘密", Tool.doDecryptIfNeed(encrypted));
            // Empty input stays empty, even with encryption on.
            assertEquals("", Tool.doEncryptIfNeed(""));
        } finally {
            AppConfig.encryptEnabled = false;
        }
        // The encoded text is expected to end with a newline, and decoding takes it back to "abc".
        assertEquals("YWJj\n", Tool.doBase64Encrypt("abc"));
        assertEquals("abc", Tool.doBase64Decrypt("YWJj\n"));
    }

    @Test
    public void textAndNumberHelpers() throws Exception {
        // Text is parsed with the pattern yyyy/MM/dd HH:mm in the default time zone; text that
        // does not parse gives 0.
        assertEquals(new SimpleDateFormat("yyyy/MM/dd HH:mm").parse("2024/01/02 03:04").getTime(), Tool.convert("2024/01/02 03:04"));
        assertEquals(0, Tool.convert("not a date"));
        for (int i = 0; i < 50; i++) {
            int up = Tool.getRandomInt(3, 5);
            // Bounds given high first still give values in 3..5, with both ends included; this is
            // checked over 50 draws.
            int down = Tool.getRandomInt(5, 3);
            assertTrue(up >= 3 && up <= 5 && down >= 3 && down <= 5);
        }
        // The id is twice as long as the argument, so 8 gives 16 characters, while 32 gives null.
        assertEquals(16, Tool.getUUID(8).length());
        assertNull(Tool.getUUID(32));
        // Of two k elements the later one wins and its text is trimmed, so " 2 " gives "2".
        assertEquals("2", Tool.getXmlToMap(new ByteArrayInputStream("<a><k>1</k><b/><k> 2 </k></a>".getBytes("UTF-8")), "k"));
        assertNull(Tool.getXmlToMap(null, "k"));
        assertEquals("Hello, 世界\n", Tool.getStringByAssetName(app(), "utf8.txt", TextEncoding.UTF8));
        assertEquals("Hello, 世界\n", Tool.getStringByAssetName(app(), "gbk.txt", TextEncoding.GBK));
        // With no encoding there is no text.
        assertNull(Tool.getStringByAssetName(app(), "utf8.txt", null));
    }

    @Test
    public void permissionsMetaDataProcessAndScreen() {
        // The manifest asks for READ_PHONE_STATE, not for CAMERA.
        assertTrue(Tool.hasReadPhonePermission(app()));
        assertFalse(Tool.hasPermissions(app(), new String[]{Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA}));
        // A null list of permissions counts as all granted.
        assertTrue(Tool.hasPermissions(app(), null));

        Bundle metaData = new Bundle();
        metaData.putString("MSDK_SDKID", "sdk-1");
        setMetaData(metaData);
        assertEquals("sdk-1", Tool.getMetaData(app(), "MSDK_SDKID", "none"));
        assertEquals("none", Tool.getMetaData(app(), "MISSING", "none"));
        assertEquals("none", Tool.getMetaData(app(), "", "none"));

        assertTrue(Tool.isMainProcess(app()));
        // isMyProcess matches "q1" but not "push".
        assertTrue(Tool.isMyProcess(app(), "q1"));
        assertFalse(Tool.isMyProcess(app(), "push"));
        // With no list of running processes, the process is not known as the main one.
        shadowOf((ActivityManager) app().getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.emptyList());
        assertFalse(Tool.isMainProcess(app()));
        assertTrue(Tool.getScreenSize(app()).matches("\\d+x\\d+"));
        assertEquals("Android|" + Build.VERSION.RELEASE, Tool.getPlatform());
    }

    @Test
    public void theTimerTaskIsStartedThenReplaced() throws Exception {
        try {
            // The period is 20 ms. The second call is expected to replace the first task, which
            // the log prefixes show.
            Tool.startTimerTask(app(), 20);
            waitForLog("PrimaryTimerTask: {");
            Tool.startTimerTask(app(), 20);
            waitForLog("SecondaryTimerTask: {");
        } finally {
            // The static timer is cancelled and cleared, so its thread stops and the next test
            // starts without one.
            java.lang.reflect.Field timer = Tool.class.getDeclaredField("timer");
            timer.setAccessible(true);
            ((Timer) timer.get(null)).cancel();
            timer.set(null, null);
        }
    }

    private static void waitForLog(String prefix) throws InterruptedException {
        // Polls the "MtSdk" log every 10 ms, up to 300 times (about 3 s), because the task logs
        // from the timer's own thread.
        for (int i = 0; i < 300; i++) {
            for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("MtSdk")) {
                if (item.msg.startsWith(prefix)) {
                    return;
                }
            }
            Thread.sleep(10);
        }
        throw new AssertionError("no log " + prefix);
    }
}
