/*
 * Connects a game to DordavexSdk and then, depending on a value in the InitMessage that
 * DordavexSdk's init returns, to either the Sjyx SDK ("1") or MiCommplatform ("9") for login and
 * payment. Each entry point (init, login, pay) calls DordavexSdk or the chosen SDK, and its
 * callback posts the result object to a static Handler through sendData. handleControl then picks
 * the next step by the object's type. Init must finish first: its InitMessage sets
 * WatchDog.ifInitEd and WatchDog.ifOpenSelf, which login checks, and a completed login stores the
 * uid in WebApi.RH_UID, which pay reads. State lives in static fields shared by all calls: the
 * latest context and listeners, and role details kept for MiCommplatform payments.
 */
package com.dordavex.rh.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;

import com.dordavex.rh.bean.InitMessage;
import com.dordavex.rh.bean.LoginMessage;
import com.dordavex.rh.bean.PayMessage;
import com.dordavex.rh.config.WatchDog;
import com.dordavex.rh.config.WebApi;
import com.dordavex.rh.http.ApiRequestListener;
import com.dordavex7.common.ApiListenerInfo;
import com.dordavex7.common.InitListener;
import com.dordavex7.common.LoginMessageInfo;
import com.dordavex7.common.Sjyx;
import com.dordavex7.config.AppConfig;
import com.dordavex7.pay.SjyxPaymentInfo;
import com.dordavex7.update.UpdataDialog;
import com.dordavex7.user.LoginInfo;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppType;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Properties;

/**
 * Instances carry only the lifecycle stubs, exit and setExtData; init, login, pay and the update
 * dialogs are static and work without getInstatnce.
 */
public class Sjyxrh {
    /**
     * Sent as the app id in every DordavexSdk call here (init, pay and login), whatever appId the
     * caller passes.
     */
    public static int rhappid = 378;
    private String rhappkey = "123456";
    /**
     * Overwritten by getInstatnce, init, login and exit; handleControl, the dialogs and
     * Downloadwebview use whichever context was stored last.
     */
    private static Context contxt;
    /**
     * Receives login and payment results; each login or pay callback replaces it, so a result is
     * reported to the listener of the most recent request.
     */
    private static ApiListenerInfo apiRListener;
    /**
     * Set only when DordavexSdk init succeeds, just before the InitMessage is posted, so
     * handleControl can report to it.
     */
    private static InitListener apiRhIListener;
    private static Sjyxrh sjyx;
    protected boolean mIsLandscape;
    /**
     * These codes become Message.what, but the handler routes all of them to handleControl, so
     * only the object's type decides what happens next.
     */
    private static final int login = 2;
    private static final int pay = 3;
    private static final int init = 1;
    private static final int login49 = 4;
    private static final int pay49 = 5;
    private static final int rhlogin = 6;
    private static final int rhpay = 7;
    private static final int rhinit = 8;
    private static MiAppInfo appInfo;
    private static int rh_appid;
    private static String rh_appkey;
    protected String mAccessToken = null;
    private boolean mIsInOffline = false;
    private static String sdk_uid;
    private static String rh_uid;
    /**
     * Stored by login and passed as the service id when handleControl completes login through
     * DordavexSdk.
     */
    public static String rh_serviceId;

    private Sjyxrh() {
    }

    /**
     * Lazily creates one shared instance; only the first call stores its context, and later calls
     * return the same instance without touching contxt.
     */
    public static Sjyxrh getInstatnce(Context context) {
        if (sjyx == null) {
            sjyx = new Sjyxrh();
            contxt = context;
        }
        return sjyx;
    }

    public static void init(final Context context, final int appId, boolean logDeBug,
                            String agent, final InitListener apiListener) {
        contxt = context;
        Properties properties = new Properties();
        try (InputStream in = context.getAssets().open("dordavex.properties")) {
            properties.load(in);
        } catch (IOException e){
        }
        // An empty agent is replaced by the "agent" entry of dordavex.properties in the app's
        // assets; if that file can't be read, the Properties stay empty and getProperty returns
        // null.
        if("".equals(agent)){
            agent = properties.getProperty("agent");
        }
        DordavexSdk.getInstance().init(context, rhappid, agent,
                new ApiRequestListener() {
                    @Override
                    public void onSuccess(Object object) {

                        // The listener is stored only on success, so the game hears nothing from
                        // this method until DordavexSdk's init succeeds.
                        apiRhIListener = apiListener;
                        sendData(rhinit, object, handler);

                    }

                    @Override
                    public void onFail(int onStateCode) {

                    }
                });
    }

    public static void login(Activity context, int appId, String appKey, String serviceId, String oritation,
                             ApiListenerInfo apiListener) {
        contxt = context;
        setLoginMessage(appId, appKey, serviceId);
        // Login needs a completed init, which sets ifInitEd and ifOpenSelf; without it, or with a
        // mode other than "1" or "9", nothing happens and the listener is never called.
        if (WatchDog.ifInitEd) {
            if (WatchDog.ifOpenSelf.equals("1")) {
                LoginInfo loginInfo = new LoginInfo();
                loginInfo.setAppid(appId);
                loginInfo.setAppkey(appKey);
                loginInfo.setAgent("");
                loginInfo.setServer_id(serviceId);
                loginInfo.setOritation(oritation);
                // The Sjyx result is converted into a LoginMessage and posted, so handleControl
                // can pass it to DordavexSdk.login before the game is told.
                Sjyx.sjLogin(context, loginInfo, new ApiListenerInfo() {

                    @Override
                    public void onSuccess(Object obj) {
                        LoginMessageInfo l = (LoginMessageInfo) obj;
                        LoginMessage loginMessage = new LoginMessage();
                        loginMessage.setMessage(l.getMessage());
                        // Any result other than "fail" counts as success; getResult() must not be
                        // null or equals throws NullPointerException.
                        loginMessage.setResult(!l.getResult().equals("fail"));
                        loginMessage.setSign(l.getSign());
                        loginMessage.setToken(l.getToken());
                        loginMessage.setUid(l.getUid());
                        loginMessage.setUserName(l.getUserName());
                        loginMessage.setUserType(l.getUserType());
                        loginMessage.setVerifySign(l.getVerifySign());
                        if (l.getResult().equals("fail")) {
                            l.setResult("fail");
                        } else {
                            l.setResult("success");
                        }
                        apiRListener = apiListener;
                        // The LoginMessage still passes through DordavexSdk.login in handleControl
                        // before the game hears of it.
                        sendData(login49, loginMessage, handler);
                    }

                });
            } else if (WatchDog.ifOpenSelf.equals("9")) {
                apiRListener = apiListener;
                Log.i("kk", "login...");
                // Only code 0 posts a LoginMessage; every other code is only logged or ignored,
                // and the game listener is not called.
                MiCommplatform.getInstance().miLogin(context, new OnLoginProcessListener() {
                    public void finishLoginProcess(int code, MiAccountInfo arg1) {
                        switch (code) {
                            case -18006:
                            case -12:
                                break;
                            case -102:// 登录失败
                                Log.i("kk", "fail:error=" + code + "msg");
                                break;
                            case 0:// 登陆成功
                                long miuid = arg1.getUid();
                                String name = arg1.getNikename();
                                String misession = arg1.getSessionId();
                                // MiCommplatform gives no token, icon or money, so those fields
                                // are empty strings and the session id is passed on for
                                // DordavexSdk.login.
                                LoginMessage loginMessage = new LoginMessage();
                                loginMessage.setUid(String.valueOf(miuid));
                                loginMessage.setUserName(name);
                                loginMessage.setIcon("");
                                loginMessage.setLastTime("");
                                loginMessage.setMoney("");
                                loginMessage.setNick("");
                                loginMessage.setToken("");
                                loginMessage.setSession(misession);
                                apiRListener = apiListener;
                                loginMessage.setResult(true);
                                sendData(login, loginMessage, handler);

                                break;
                            default:
                                Log.i("kk", "fail2:error=" + code + "msg" + arg1);
                                break;
                        }
                    }
                });
            }
        }
    }

    /**
     * Only DordavexSdk's order step runs here; its PayMessage supplies the bill number, uid and
     * mode, and the actual payment starts in handleControl.
     */
    public static void pay(final Activity context, final int appId, final String appKey, final String agent, final String serviceId,
                           final String amount, final String oritation, final String extraInfo, final String uid, final String istest, final String gameMoney,
                           final int multiple, final ApiListenerInfo apiListener) {
        try {
            // WebApi.RH_UID is set when DordavexSdk.login succeeds in handleControl, so pay needs
            // a completed login to send a real uid.
            rh_uid = WebApi.RH_UID;
            DordavexSdk.getInstance().pay(context, rhappid, rh_uid, serviceId, extraInfo, amount, new ApiRequestListener() {
                @Override
                public void onSuccess(Object object) {
                    apiRListener = apiListener;
                    PayMessage pm = (PayMessage) object;
                    SjyxPaymentInfo sjpn = new SjyxPaymentInfo();
                    sjpn.setAgent(agent);
                    sjpn.setAppId(appId);
                    sjpn.setAmount(amount);
                    sjpn.setAppKey(appKey);
                    sjpn.setBillNo(pm.getOrderid());
                    sjpn.setExtraInfo(extraInfo);
                    sjpn.setGameMoney(gameMoney);
                    sjpn.setServerId(serviceId);
                    sjpn.setOritation(oritation);
                    sjpn.setUid(pm.getUid());
                    sjpn.setIsTest(istest);
                    sjpn.setMultiple(multiple);
                    // The mode comes from the PayMessage, not from WatchDog, and picks the Sjyx or
                    // MiCommplatform branch in handleControl.
                    sjpn.setIfOpenSelf(pm.getIfOpenSelf());
                    sendData(rhpay, sjpn, handler);
                }

                @Override
                public void onFail(int onStateCode) {

                }
            });
        } catch (Exception e) {
        }
    }

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public void exit(Context context) {
        contxt = context;
        ((Activity) context).finish();
    }

    /**
     * Routes by object type. InitMessage finishes init, SjyxPaymentInfo starts a payment, and
     * LoginMessage completes login through DordavexSdk. A null object does nothing, and no listener
     * is told.
     */
    private static void handleControl(Object object, InitListener listener) {
        if (object != null) {
            if (object instanceof InitMessage) {
                InitMessage im = (InitMessage) object;
                // Set before any update dialog or SDK init, so login is allowed even while the
                // Sjyx init below is still running.
                WatchDog.ifInitEd = true;

                // Type "0" shows a dialog that can be closed; any other type shows the
                // forced-update dialog.
                if (im.isUpdate()) {
                    if (im.getType().equals("0")) {// 选择更新

                        SelectUpdata(im.getInfo(), im.getUrl());
                    } else {// 强制更新
                        CoerceUpdata(im.getInfo(), im.getUrl());
                    }
                }
                if (im.getIfOpenSelf().equals("1")) {
                    WatchDog.ifOpenSelf = "1";
                    // Read again from AppConfig at this point, so values set after this class was
                    // loaded are used.
                    sjappid = AppConfig.appId;
                    sjappkey = AppConfig.appKey;
                    Sjyx.sjInitInterface(contxt, sjappid, sjappkey, "", true, new InitListener() {

                        @Override
                        public void fail(String msg) {
                            // Sjyx's init outcome is passed to the listener stored by init.
                            apiRhIListener.fail(msg.toString());
                        }

                        @Override
                        public void Success(String msg) {

                            apiRhIListener.Success(msg.toString());

                        }
                    });
                } else if (im.getIfOpenSelf().equals("9")) {
                    // The Mi ids come from WatchDog, and the game is told of success right after
                    // MiCommplatform.Init, without waiting for any callback.
                    WatchDog.ifOpenSelf = "9";
                    appInfo = new MiAppInfo();
                    appInfo.setAppId(WatchDog.appId);
                    appInfo.setAppKey(WatchDog.appKey);
                    appInfo.setAppType(MiAppType.online);
                    MiCommplatform.Init(contxt, appInfo);
                    apiRhIListener.Success("success");
                }
            } else if (object instanceof SjyxPaymentInfo) {
                SjyxPaymentInfo pm = (SjyxPaymentInfo) object;
                if (pm.getIfOpenSelf().equals("1")) {
                    // A fresh SjyxPaymentInfo with the fields copied one by one, so the mode value
                    // carried in pm is not set on the object Sjyx receives.
                    SjyxPaymentInfo payInfo = new SjyxPaymentInfo();
                    payInfo.setAppId(pm.getAppId());
                    payInfo.setAppKey(pm.getAppKey());
                    payInfo.setAgent(pm.getAgent());
                    payInfo.setServerId(pm.getServerId());
                    payInfo.setBillNo(pm.getBillNo());
                    payInfo.setAmount(pm.getAmount());
                    payInfo.setOritation(pm.getOritation());
                    payInfo.setSubject(pm.getSubject());
                    payInfo.setExtraInfo(pm.getExtraInfo());
                    payInfo.setUid(pm.getUid());
                    payInfo.setIsTest(pm.getIsTest());
                    payInfo.setGameMoney(pm.getGameMoney());
                    payInfo.setMultiple(pm.getMultiple());
                    // contxt must be an Activity here; pay does not store one, so this relies on
                    // login or init having stored an Activity last.
                    Sjyx.sjPayment((Activity) contxt, payInfo, new ApiListenerInfo() {

                        @Override
                        public void onSuccess(Object obj) {
                            // Sjyx reports back with the fixed string "close" and no payment
                            // details; no failure callback is given.
                            apiRListener.onSuccess("close");
                        }

                    });
                } else if (pm.getIfOpenSelf().equals("9")) {
                    MiBuyInfo miBuyInfo = new MiBuyInfo();
                    miBuyInfo.setCpOrderId(pm.getBillNo());
                    // The bill number is both the order id and, with a "cpUserInfo" prefix, the
                    // user info, so the payment is tied to the order DordavexSdk created.
                    miBuyInfo.setCpUserInfo("cpUserInfo" + pm.getBillNo());
                    // The amount is a whole number of yuan, also when written as "6.00". Any other
                    // amount can't be paid here, so the payment ends silently like a failed one.
                    try {
                        // For example "6.5" has a fraction, so intValueExact throws
                        // ArithmeticException, and "abc" throws NumberFormatException; both reach
                        // the return. A null amount throws NullPointerException from the
                        // BigDecimal constructor, which is not caught here.
                        miBuyInfo.setAmount(new BigDecimal(pm.getAmount()).intValueExact());
                    } catch (NumberFormatException | ArithmeticException e) {
                        return;
                    }
                    // Role details come from the static fields filled by setExtData; if it was
                    // never called, each value is an empty string.
                    Bundle mBundle = new Bundle();
                    mBundle.putString("balance", sBalance);
                    mBundle.putString("vip", sVip);
                    mBundle.putString("lv", sRoleLevel);
                    mBundle.putString("partyName", sPartyName);
                    mBundle.putString("roleName", sRoleName);
                    mBundle.putString("roleId", sRoleId);
                    mBundle.putString("serverName", sZoneName);
                    miBuyInfo.setExtraInfo(mBundle); // 设置用户信息
                    MiCommplatform.getInstance().miUniPay((Activity) contxt, miBuyInfo, new OnPayProcessListener() {
                        public void finishPayProcess(int code) {
                            // Only code 0 calls the listener; any other code ends the payment
                            // without telling the game.
                            switch (code) {
                                case 0:// 支付成功
                                    apiRListener.onSuccess("支付成功");
                                    break;
                                default:
                                    break;
                            }
                        }
                    });
                }
            } else if (object instanceof LoginMessage) {
                LoginMessage lm = (LoginMessage) object;
                // Completes login with DordavexSdk using the uid and session from whichever SDK
                // logged in, and the service id saved by login.
                DordavexSdk.getInstance().login(contxt, rhappid, lm.getUid(), rh_serviceId, lm.getUserName(),
                        lm.getToken(), lm.getMoney(), lm.getLastTime(), lm.getIcon(), lm.getNick(), lm.getSession(),
                        new ApiRequestListener() {
                            @Override
                            public void onSuccess(Object objectc) {


                                    try {
                                        LoginMessage l = (LoginMessage) objectc;
                                        LoginMessageInfo loginMessage = new LoginMessageInfo();
                                        loginMessage.setMessage(l.getMessage());
                                        // The boolean result becomes the "success" or "fail"
                                        // string the game expects.
                                        loginMessage.setResult(l.isResult() ? "success" : "fail");
                                        loginMessage.setSign(l.getSign());
                                        loginMessage.setToken(l.getToken());
                                        loginMessage.setUid(l.getUid());
                                        // Kept for pay(), which sends it to DordavexSdk as the uid.
                                        WebApi.RH_UID = l.getUid();
                                        loginMessage.setUserName(l.getUserName());
                                        loginMessage.setTimestamp(l.getTimestamp());
                                        loginMessage.setUserType(l.getUserType());
                                        loginMessage.setVerifySign(l.getVerifySign());
                                        apiRListener.onSuccess(loginMessage);
                                    } catch (Exception e) {
                                    }

                            }

                            @Override
                            public void onFail(int onStateCode) {
                                // A DordavexSdk failure still reaches the game through onSuccess,
                                // as a LoginMessageInfo whose only field set is the "fail" result.
                                LoginMessageInfo loginMessage = new LoginMessageInfo();
                                loginMessage.setResult("fail");
                                apiRListener.onSuccess(loginMessage);
                            }
                        });
            }
        }

    }

    /**
     * The no-argument Handler binds to the Looper of the thread that first loads this class, so
     * handleControl runs there, later than the SDK callback that posted the message.
     */
    private static Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            // Unknown codes are dropped without a call to handleControl.
            switch (msg.what) {
                case login:
                    handleControl(msg.obj, apiRhIListener);

                    break;
                case pay:
                    handleControl(msg.obj, apiRhIListener);
                    break;
                case login49:
                    handleControl(msg.obj, apiRhIListener);
                    break;
                case pay49:
                    handleControl(msg.obj, apiRhIListener);
                    break;
                case rhlogin:
                    handleControl(msg.obj, apiRhIListener);
                    break;
                case rhpay:
                    handleControl(msg.obj, apiRhIListener);
                    break;
                case rhinit:
                    handleControl(msg.obj, apiRhIListener);
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * Queues data under code num on the given Handler; the handler then gets it in msg.obj.
     */
    public static void sendData(int num, Object data, Handler callback) {
        Message msg = callback.obtainMessage();
        msg.what = num;
        msg.obj = data;
        msg.sendToTarget();
    }

    /**
     * Saves the caller's login values in static fields; only rh_serviceId is read again here, by
     * handleControl.
     */
    private static void setLoginMessage(int appId, String appKey, String serviceId) {
        rh_serviceId = serviceId;
        rh_appid = appId;
        rh_appkey = appKey;
    }

    /**
     * Initial values from AppConfig when the class loads; the "1" init branch reads them again
     * before calling Sjyx.
     */
    private static int sjappid = AppConfig.appId;
    private static String sjappkey = AppConfig.appKey;

    public void startWelcomanie(Activity context) {

    }

    public void onstop(Activity activity) {
        // nonthing
    }

    public void onDestroy(Activity activity) {
        // nonthing
    }

    public void onResume(Activity activity) {
        // nonthing
    }

    public void onPause(Activity activity) {
        // nonthing
    }

    public static void applicationDestroy(Context context) {
        // nonthing
    }

    public static void onNewIntent(Intent intent) {
        // nonthing
    }

    public void onRestart(Activity activity) {
        // nonthing
    }


    /**
     * Role details for MiCommplatform payments, empty until setExtData stores them.
     */
    private static String sZoneName = "";
    private static String sRoleId = "";
    private static String sRoleName = "";
    private static String sRoleLevel = "";
    private static String sPartyName = "";
    private static String sVip = "";
    private static String sBalance = "";

    public void setExtData(Context context, String Agent, String scene_Id, String roleId, String roleName,
                           String roleLevel, String zoneId, String zoneName, String balance, String Vip, String partyName) {
        // Stored only in mode "9", because only the MiCommplatform payment reads them; in mode "1"
        // or before init the call changes nothing.
        if (WatchDog.ifOpenSelf.equals("9")) {
            sRoleId = roleId;
            sRoleName = roleName;
            sRoleLevel = roleLevel;
            sZoneName = zoneName;
            sPartyName = partyName;
            sVip = Vip;
            sBalance = balance;
        }
    }

    public void applicationInit(Context context) {
    }

    protected static boolean isAccessTokenValid = true;
    protected static boolean isQTValid = true;
    /**
     * Kept in static fields because the click listeners need the dialog reference to dismiss it.
     */
    public static UpdataDialog coerce;
    public static UpdataDialog data;

    /**
     * Shows an update dialog built on contxt; it must be shown from the thread that owns the UI,
     * as the handler does through handleControl.
     */
    public static void SelectUpdata(String updata_msg, final String app_url) {

        data = new UpdataDialog(contxt, AppConfig.resourceId(contxt, "Sj_MyDialog", "style"), updata_msg, false,
                new UpdataDialog.UpdataListener() {
                    public void onClick(View v) {

                        // Buttons are matched by resource ids looked up by name on each click; the
                        // confirm button opens the URL and closes the dialog.
                        if (v.getId() == AppConfig.resourceId(contxt, "button_updata", "id")) // 确定按钮
                        {
                            Downloadwebview(app_url);
                            data.dismiss();
                        } else if (v.getId() == AppConfig.resourceId(contxt, "next_button_updata", "id")) // 取消按钮
                        {
                            data.dismiss();
                        }
                    }
                });
        // Back and outside taps can't close it, so the only way out is one of the two buttons.
        data.setCancelable(false);
        data.show();

    }

    /**
     * 强制更新
     */
    public static void CoerceUpdata(String updata_msg, final String app_url) {
        // Unlike SelectUpdata, this dialog is created with true as its fourth argument.
        coerce = new UpdataDialog(contxt, AppConfig.resourceId(contxt, "Sj_MyDialog", "style"), updata_msg, true,
                new UpdataDialog.UpdataListener() {
                    public void onClick(View v) {

                        if (v.getId() == AppConfig.resourceId(contxt, "button_updata", "id")) // 确定按钮
                        {
                            // The confirm button opens the URL but leaves this dialog showing, so
                            // the update prompt is still there when the user comes back.
                            Downloadwebview(app_url);
                        } else if (v.getId() == AppConfig.resourceId(contxt, "next_button_updata", "id")) // 取消按钮
                        {
                            coerce.dismiss();
                        }
                    }
                });

        coerce.setCancelable(false);

        coerce.show();

    }

    /**
     * 更新
     */
    public static void Downloadwebview(String app_url) {

        // Opens the URL with ACTION_VIEW in whatever app handles it; a null URL makes Uri.parse
        // throw.
        Intent viewIntent =
                new Intent("android.intent.action.VIEW", Uri.parse(app_url));
        // If no installed app can handle the URL, startActivity throws ActivityNotFoundException,
        // which is not caught here.
        contxt.startActivity(viewIntent);

    }
}
