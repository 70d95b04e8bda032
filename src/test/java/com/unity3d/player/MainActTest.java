/*
 * End-to-end tests from MainAct through CyvaTixSDK, the UC plugin and the UC stub, with a
 * LoginVerifyServer on the login URL answering verification. Outcomes are read from the
 * Robolectric log, where what the game receives is tagged Unity, and from the stub's last pay and
 * role parameters. A fresh server starts before each test and stops after it. start() builds the
 * Activity only when a test calls it, so a test can change the network or the server first. idle,
 * logged and await are shared with the other test classes.
 */
package com.unity3d.player;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;


import cn.uc.gamesdk.UCGameSdk;
import cn.uc.gamesdk.param.SDKParams;
import com.cyvatix.mergeSdk.merge.utils.MD5Utils;
import loginverify.LoginVerifyServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowConnectivityManager;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;
import java.util.TreeMap;

/** What runs through the merge SDK and the UC plugin, started from MainAct as the game starts it. */
@RunWith(RobolectricTestRunner.class)
public class MainActTest {
    static final String APP_KEY = "k6w-app-key-2f9d"; // the manifest's 6kwKey
    private LoginVerifyServer server;
    private ActivityController<MainAct> controller;
    private MainAct act;

    @Before
    public void startServer() throws Exception {
        server = new LoginVerifyServer(18638, APP_KEY); // the manifest's CyvaTix_LoginUrl
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void start() {
        controller = Robolectric.buildActivity(MainAct.class).setup();
        act = controller.get();
        idle();
    }

    static void idle() {
        // Runs every task queued on the main looper; stub events and the login result are only
        // delivered this way.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static boolean logged(String text) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Matches the tag and message joined by a colon, so one text can check both.
            if ((item.tag + ":" + item.msg).contains(text)) {
                return true;
            }
        }
        return false;
    }

    /** Runs the main looper until the text is logged: the login check answers from another thread. */
    static void await(String text) throws InterruptedException {
        // Polls every 10 ms for up to 10 s, idling each time, because the result is posted only
        // after the worker thread's HTTP round trip.
        for (long end = System.currentTimeMillis() + 10000; !logged(text) && System.currentTimeMillis() < end; Thread.sleep(10)) {
            idle();
        }
        assertTrue("not logged: " + text, logged(text));
    }

    private void login() throws InterruptedException {
        // Clearing the log first keeps an earlier login's line from satisfying the wait.
        ShadowLog.clear();
        act.Login();
        await("Unity:VincentSDK.OnLoginResult(");
    }

    @Test
    public void startInitsTheChannel() {
        start();
        // The stub reports init success only when the game parameters carry a non-zero game id.
        assertTrue(logged("VincentSDK:onInit success"));
    }

    @Test
    public void startReportsBadChannelInfoAndMissingNetwork() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager connectivity = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = connectivity.getActiveNetworkInfo();
        ShadowConnectivityManager network = shadowOf(connectivity);
        // With no active network, start shows this dialog and does not init.
        network.setActiveNetworkInfo(null);
        start();
        assertEquals("网络未连接,请设置网络", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(logged("onInit success"));
        network.setActiveNetworkInfo(online); // the user turns the network on in the settings and comes back
        // The network is back before the button is pressed, so the check on return passes.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Returning from the settings screen, even cancelled, makes MainAct check the network
        // again and then init.
        shadowOf(act).receiveResult(shadowOf(act).getNextStartedActivityForResult().intent, Activity.RESULT_CANCELED, null);
        idle();
        assertTrue(logged("VincentSDK:onInit success"));

        // Changes the live manifest Bundle, so the next start() reads the closed channel state.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo.metaData
                .putString("ChannelInfo", "{\"state\":{\"code\":0,\"msg\":\"closed\"}}");
        start();
        // A state code other than 1 ends init with code -10 and the channel's msg appended.
        assertTrue(logged("onResult code=-10,msg=初始化时获取渠道信息失败,MSG:closed"));
    }

    @Test
    public void loginSendsTheVerifiedUserToUnity() throws Exception {
        start();
        login();
        // The message reads digits#android, then 1024, then a 32-digit hex token, then #6kw#57;
        // the same 1024 is what the pay test expects as callbackInfo.
        assertTrue(ShadowLog.getLogsForTag("Unity").get(0).msg.matches("VincentSDK\\.OnLoginResult\\(\\d+#android,1024,[0-9a-f]{32}#6kw#57\\)"));
    }

    @Test
    public void refusedOrFailedVerificationGoesToOnResult() throws Exception {
        server.stop();
        // A server with another key rejects the signature, and its msg "sign error" reaches the
        // game under code -20.
        server = new LoginVerifyServer(18638, "another key");
        start();
        act.Login();
        await("onResult code=-20,msg=登录验证失败: sign error");

        server.stop();
        // With the server stopped, the connection error's message takes the same -20 path.
        act.Login();
        await("onResult code=-20,msg=登录验证失败: Connection refused");
        assertFalse(logged("OnLoginResult"));
    }

    @Test
    public void switchReachesTheChannel() {
        start();
        act.Switch();
        idle();
        // The user plugin logs under its own tag when switchLogin reaches it.
        assertTrue(logged("6kwan:switchLogin"));
    }

    @Test
    public void logoutSendsBack2LoginAndFailsWhenNobodyIsIn() throws Exception {
        start();
        login();
        ShadowLog.clear();
        act.Logout();
        idle();
        // One Logout after a login sends exactly two Back2Login calls to the game.
        assertEquals(2, ShadowLog.getLogsForTag("Unity").stream().filter(l -> l.msg.equals("VincentSDK.Back2Login()")).count());
        assertEquals("退出帐号成功", ShadowToast.getTextOfLatestToast());

        // Nobody is logged in now, so the stub answers 14 and the game gets code 14.
        act.Logout();
        idle();
        assertTrue(logged("onResult code=14,msg=登出失败"));
    }

    @Test
    public void paySendsASignedOrderThatClosesUnpaid() {
        start();
        act.Pay("p1", "gems", 6, 7, 99, 3);
        idle();
        SDKParams order = UCGameSdk.defaultSdk().getPayParams();
        // Pay's third argument becomes the amount, and its fifth becomes the roleId.
        assertEquals("6", order.get("amount"));
        assertEquals("99", order.get("roleId"));
        assertEquals("1024", order.get("callbackInfo"));
        StringBuilder src = new StringBuilder();
        // Rebuilds the signed text: keys in sorted order, keys starting with sign and null values
        // skipped, each written as key=value with no separator. For example, amount=6 then
        // roleId=99 gives "amount=6roleId=99", and the apiKey from the ChannelInfo extension is
        // appended.
        for (Map.Entry<String, Object> e : new TreeMap<>(order).entrySet()) {
            if (!e.getKey().startsWith("sign") && e.getValue() != null) {
                src.append(e.getKey()).append('=').append(e.getValue());
            }
        }
        // Checks MD5Utils against a known digest before relying on it for the sign.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.getMD5("abc"));
        assertEquals(MD5Utils.getMD5(src + "uc-api-key-81b3"), order.get("sign"));
        // The stub parses the amount as a float, so the order shows 6.0.
        assertTrue(logged("'orderAmount':'6.0'"));
        assertTrue(logged("pay close"));
        // The stub's pay screen always closes unpaid, so the game gets no pay result.
        assertFalse(logged("OnPayResult"));
    }

    @Test
    public void logAccountSubmitsTheRoleOnlyWhenLoggedIn() throws Exception {
        start();
        // Makes sure nobody is logged in before the role is submitted.
        act.Logout();
        idle();
        act.LogAccount(99, "hero", 12, 7, "S7", 1, 0, 0, "ally", 1700000000, "levelup");
        idle();
        // Submitting the role without a login gives code -40.
        assertTrue(logged("onResult code=-40"));

        login();
        act.LogAccount(99, "hero", 12, 7, "S7", 1, 0, 0, "ally", 1700000000, "levelup");
        idle();
        SDKParams role = UCGameSdk.defaultSdk().getRoleData();
        // Role level and creation time arrive as longs, and server 7 arrives as the text "7" under
        // zoneId.
        assertEquals(12L, role.get("roleLevel"));
        assertEquals("7", role.get("zoneId"));
        assertEquals(1700000000L, role.get("roleCTime"));
    }

    @Test
    public void quitGameCancelledKeepsTheGame() {
        start();
        act.QuitGame();
        idle();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // Cancel makes the stub post event 16.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        idle();
        assertTrue(logged("UC exit:取消退出"));
        assertFalse(logged("OnQuitGame"));
    }

    @Test
    public void destroyStopsTheChannelEvents() {
        start();
        // Destroy runs the full lifecycle, and the log is cleared afterwards, so only the later
        // Logout counts.
        controller.pause().stop().destroy();
        ShadowLog.clear();
        act.Logout();
        idle();
        assertTrue(logged("CyvaTixSDK:logout"));
        // The call still goes through CyvaTixSDK, but no UC logout handler logs, since the plugin
        // no longer gets the stub's events.
        assertFalse(logged("UC logout:"));
    }
}
