/*
 * Starts the game through GameTestSupport and checks what AppActivity sets up in OneSDK: the
 * current activity, four registered managers, the Mars ad channel, the channel name and the
 * notification interface. It then checks that a pause reaches the selected payment channel once.
 * It also checks that an activity built again in the same process leaves the managers registered
 * only once.
 */
package com.q1.line;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Configuration;

import com.solvobex.ads.OneAdChannelMars;
import com.solvobex.ads.OneAdChannelNames;
import com.solvobex.ads.OneAdManager;
import com.solvobex.analytics.OneAnalyticsManager;
import com.solvobex.onesdk.OneSDK;
import com.solvobex.onesdk.OneSDKJNIBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    @Test
    public void startRegistersEveryManagerAndChannelAndForwardsTheLifecycle() throws Exception {
        ActivityController<AppActivity> game = GameTestSupport.startGame();
        // A rotation keeps the activity, so OneSDK's managers are registered once.
        Configuration landscape = new Configuration(game.get().getResources().getConfiguration());
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        game.configurationChange(landscape);

        assertEquals(game.get(), OneSDK.getActivity());
        // managerList is private, so it is read through reflection.
        assertEquals(4, ((List<?>) GameTestSupport.field(OneSDK.class, "managerList").get(null)).size());
        assertTrue(OneAdManager.getInstance().getChannel(OneAdChannelNames.AD_CHANNEL_MARS) instanceof OneAdChannelMars);
        assertEquals("GooglePlay", OneSDKJNIBridge.getChannelName());
        assertNotNull(OneSDK.getNotificationInterface());

        // The Mt channel is registered but not selected: selecting it routes the lifecycle to it.
        OneSDK.SetSelectPaymentChannel("Mt");
        // The log is cleared so only the pause's entries are counted.
        ShadowLog.clear();
        game.pause();
        // Exactly one onPause is logged under ControlCenter, so the pause is forwarded once.
        assertEquals(1, ShadowLog.getLogsForTag("ControlCenter").stream().filter(l -> l.msg.equals("onPause")).count());

        assertFalse(game.get().isFinishing());

        // Made anew in the same process, the activity leaves OneSDK one of each manager.
        game.stop().destroy();
        // No reset comes before this build, so the static list still holds the first activity's
        // managers; the count stays 4 only if they are not added again.
        Robolectric.buildActivity(AppActivity.class).setup();
        List<?> managers = (List<?>) GameTestSupport.field(OneSDK.class, "managerList").get(null);
        assertEquals(4, managers.size());
        assertTrue(managers.contains(OneAnalyticsManager.getInstance()));
    }
}
