/*
 * Each test resets the static route state and stub flags, drives the SDK from a Robolectric
 * activity, spins the main looper until the listeners have appended enough entries to heard, then
 * checks those entries, WatchDog, WebApi.RH_UID or the Xiaomi stub's last log line. The agent
 * picks the server's answer: "zf49you" gives route "1", "mi" route "9", and a "_old" suffix an
 * update prompt.
 */
package com.dordavex.rh.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.dordavex.rh.bean.InitMessage;
import com.dordavex.rh.bean.LoginMessage;
import com.dordavex.rh.bean.PayMessage;
import com.dordavex.rh.config.WatchDog;
import com.dordavex.rh.config.WebApi;
import com.dordavex.rh.http.ApiRequestListener;
import com.dordavex.rh.http.ApiResponseFactory;
import com.dordavex7.common.InitListener;
import com.dordavex7.common.LoginMessageInfo;
import com.dordavex7.common.Sjyx;
import com.dordavex7.config.AppConfig;
import com.sun.net.httpserver.HttpServer;
import com.xiaomi.gamecenter.sdk.MiCommplatform;

import gateway.FusionServer;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.BooleanSupplier;

import org.apache.http.HttpVersion;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicHttpResponse;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/** What Sjyxrh and DordavexSdk do against the fusion platform stand-in, reached through the proxy settings. */
@RunWith(RobolectricTestRunner.class)
public class SjyxrhTest {
    /**
     * One server for the whole class, stopped after the last test.
     */
    private static HttpServer server;
    /**
     * Callbacks arrive on worker threads while the test thread reads, hence a concurrent list;
     * index 0 is init, 1 login, 2 pay.
     */
    private final List<Object> heard = new CopyOnWriteArrayList<>();
    private Activity game;

    private final InitListener initListener = new InitListener() {
        public void Success(String msg) {
            heard.add("Success:" + msg);
        }

        public void fail(String msg) {
            heard.add("fail:" + msg);
        }
    };

    private final ApiRequestListener requestListener = new ApiRequestListener() {
        public void onSuccess(Object object) {
            heard.add(object);
        }

        public void onFail(int onStateCode) {
            heard.add(onStateCode);
        }
    };

    @BeforeClass
    public static void startFusionServer() throws Exception {
        server = FusionServer.start(0, "stubs/gateway/fusion.properties");
        // WebApi routes through ProxySelector.getDefault(), which honours these two properties, so
        // requests to any http host name reach the local server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @AfterClass
    public static void stopFusionServer() {
        server.stop(0);
    }

    @Before
    public void setUp() {
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // The Sjyx stub's init succeeds only with appId above 0 and a non-empty appKey.
        AppConfig.appId = 378;
        AppConfig.appKey = "123456";
        // Both sign-in stubs refuse the login when this property is unset.
        System.setProperty("stub.account", "alice");
        Sjyx.setPaid(false);
        MiCommplatform.setPaid(false);
        // WatchDog's statics outlive a test, so the route from an earlier init is cleared.
        WatchDog.ifInitEd = false;
        WatchDog.ifOpenSelf = "";
    }

    /** Runs the main looper until the condition holds or 10 s have passed. */
    private void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of 50 ms each; on timeout it returns quietly, leaving the next assertion to
        // fail.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private void init(String agent) throws InterruptedException {
        Sjyxrh.init(game, 378, true, agent, initListener);
        waitUntil(() -> heard.size() == 1);
    }

    private LoginMessageInfo initAndLogin(String agent) throws InterruptedException {
        init(agent);
        Sjyxrh.login(game, 378, "123456", "s1", "portrait", heard::add);
        waitUntil(() -> heard.size() == 2);
        return (LoginMessageInfo) heard.get(1);
    }

    private void pay(String agent, String amount) {
        // Uses the uid that login stored in WebApi.RH_UID, so it must follow initAndLogin.
        Sjyxrh.pay(game, 378, "123456", agent, "s1", amount, "portrait", "cp-bill-1", WebApi.RH_UID, "0", "60", 10,
                heard::add);
    }

    private String lastMiLog() {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("MiCommplatform");
        // The Xiaomi stub logs under this tag; with no entry yet this gives "".
        return logs.isEmpty() ? "" : logs.get(logs.size() - 1).msg;
    }

    @Test
    public void initOnRoute1ReachesThePlatformSdk() throws Exception {
        init("zf49you");
        assertEquals(List.of("Success:init success, appId 378"), heard);
        assertEquals("1", WatchDog.ifOpenSelf);
    }

    @Test
    public void initOnRoute1PassesOnThePlatformSdkFailure() throws Exception {
        AppConfig.appKey = "";
        init("zf49you");
        // The stub's fail message for an empty appKey reaches the game unchanged.
        assertEquals(List.of("fail:init fail: no appId or appKey"), heard);
    }

    @Test
    public void initOnRoute9HandsTheServersKeysToXiaomi() throws Exception {
        init("mi");
        // Route "9" reports a plain "success", and Xiaomi got the server's keys, not AppConfig's
        // 378 and "123456".
        assertEquals(List.of("Success:success"), heard);
        assertEquals("9", WatchDog.ifOpenSelf);
        assertEquals("Init appId 2882303761517000001, appKey 5651700000001", lastMiLog());
    }

    @Test
    public void emptyAgentIsTakenFromTheAssets() throws Exception {
        init("");
        assertEquals(List.of("Success:init success, appId 378"), heard);
    }

    @Test
    public void optionalUpdateOpensTheUrlAndCloses() throws Exception {
        init("zf49you_old");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(shadowOf(dialog.getWindow().getDecorView()).innerText().contains("Version 2.0 is out"));
        // The stub dialog's buttons carry ids looked up by name, so the test finds them the same
        // way.
        dialog.findViewById(AppConfig.resourceId(game, "button_updata", "id")).performClick();
        Intent view = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("http://download.example/zf49you.apk", view.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void forcedUpdateStaysOpenUntilCancelled() throws Exception {
        init("mi_old");
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(AppConfig.resourceId(game, "button_updata", "id")).performClick();
        assertEquals("http://download.example/mi.apk", shadowOf(game).getNextStartedActivity().getDataString());
        // A forced update keeps the prompt after Update; only the second button closes it.
        assertTrue(dialog.isShowing());
        dialog.findViewById(AppConfig.resourceId(game, "next_button_updata", "id")).performClick();
        assertFalse(dialog.isShowing());
    }

    @Test
    public void loginOnRoute1GivesTheFusionAccount() throws Exception {
        LoginMessageInfo login = initAndLogin("zf49you");
        assertEquals("success", login.getResult());
        // The Sjyx stub's token is a 36-character UUID string, so 32 characters show the game got
        // a different token.
        assertEquals(32, login.getToken().length());
        assertEquals(login.getUid(), WebApi.RH_UID);
    }

    @Test
    public void loginOnRoute9GivesTheFusionAccount() throws Exception {
        LoginMessageInfo login = initAndLogin("mi");
        assertEquals("success", login.getResult());
        assertEquals(login.getUid(), WebApi.RH_UID);
    }

    @Test
    public void loginRefusedByTheServerReachesTheGameAsFail() throws Exception {
        // With the property unset the sign-in stub answers "fail", which must reach the game as a
        // fail, not as silence.
        System.clearProperty("stub.account");
        LoginMessageInfo login = initAndLogin("zf49you");
        assertEquals("fail", login.getResult());
    }

    @Test
    public void loginBeforeInitGivesNoCallback() throws Exception {
        Sjyxrh.login(game, 378, "123456", "s1", "portrait", heard::add);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(heard.isEmpty());
    }

    @Test
    public void payOnRoute1ClosesWhenPaid() throws Exception {
        Sjyx.setPaid(true);
        initAndLogin("zf49you");
        pay("zf49you", "6");
        waitUntil(() -> heard.size() == 3);
        // The Sjyx stub answers with the bill number, yet the game must hear "close".
        assertEquals("close", heard.get(2));
    }

    @Test
    public void payOnRoute9HandsTheRoleDataToXiaomi() throws Exception {
        MiCommplatform.setPaid(true);
        initAndLogin("mi");
        Sjyxrh.getInstatnce(game).setExtData(game, "mi", "1", "r1", "Knight", "12", "z1", "Zone 1", "100", "3", "Guild");
        pay("mi", "6");
        waitUntil(() -> heard.size() == 3);
        assertEquals("支付成功", heard.get(2));
        // The stub logs the buy info's extraInfo, which must carry the role name set above.
        assertTrue(lastMiLog(), lastMiLog().matches("miUniPay order RH\\d+, amount 6, .*roleName=Knight.*: paid"));
        // "6.00" must reach Xiaomi as amount 6: the trailing zeros are dropped.
        pay("mi", "6.00");
        waitUntil(() -> heard.size() == 4);
        assertTrue(lastMiLog(), lastMiLog().matches("miUniPay order RH\\d+, amount 6, .*: paid"));
    }

    @Test
    public void roleDataIsKeptOnRoute9Only() throws Exception {
        init("zf49you");
        // Role data given on route "1" must not reach a later route-"9" payment.
        Sjyxrh.getInstatnce(game).setExtData(game, "zf49you", "1", "r2", "Ghost", "1", "z1", "Zone 1", "0", "0", "");
        heard.clear();
        initAndLogin("mi");
        pay("mi", "6");
        // Waits on the stub's log line, written before it answers, rather than on heard.
        waitUntil(() -> lastMiLog().startsWith("miUniPay"));
        assertFalse(lastMiLog().contains("Ghost"));
        assertTrue(lastMiLog().endsWith(": unpaid"));
    }

    @Test
    public void userDataIsSubmitted() throws Exception {
        DordavexSdk.getInstance().startRequsetUserMessage(game, "5", requestListener);
        waitUntil(() -> heard.size() == 1);
        assertTrue(((LoginMessage) heard.get(0)).isResult());
    }

    @Test
    public void payRouteCheckAnswersForTheOrder() throws Exception {
        initAndLogin("mi");
        heard.clear();
        // The order request's reply carries the new orderid used for the check below.
        DordavexSdk.getInstance().pay(game, 378, WebApi.RH_UID, "s1", "cp-bill-2", "6", requestListener);
        waitUntil(() -> heard.size() == 1);
        String orderid = ((PayMessage) heard.get(0)).getOrderid();
        DordavexSdk.getInstance().startRequsetPaytype(game, orderid, requestListener);
        waitUntil(() -> heard.size() == 2);
        PayMessage check = (PayMessage) heard.get(1);
        // The check reports route "9", chosen by the mi init, for that same order.
        assertEquals("9", check.getIfOpenSelf());
        assertEquals(orderid, check.getOrderid());
    }

    @Test
    public void unreachableServerCallsOnFail() throws Exception {
        WebApi.startThreadRequest("http://127.0.0.1:1/Api/Fusion/Init", requestListener, new HashMap<>(), game);
        waitUntil(() -> heard.size() == 1);
        assertEquals(List.of(-1), heard);
    }

    @Test
    public void replyWithBomStillParses() throws Exception {
        BasicHttpResponse response = new BasicHttpResponse(HttpVersion.HTTP_1_1, 200, "OK");
        // A byte-order mark, U+FEFF, precedes the JSON; the parser must skip it.
        response.setEntity(new StringEntity("\ufeff{\"Result\":true,\"Data\":{\"ifOpenSelf\":\"1\"}}", "UTF-8"));
        Object init = ApiResponseFactory.handleResponse("http://api.gateway.example/Api/Fusion/Init", response);
        assertEquals("1", ((InitMessage) init).getIfOpenSelf());
    }

    @Test
    public void exitFinishesTheGame() {
        Sjyxrh.getInstatnce(game).exit(game);
        // exit calls finish on the activity it is given.
        assertTrue(game.isFinishing());
    }
}
