// Stand-in for the platform's own account/pay SDK (com.dordavex7), which can't be had here.
// Sign-in answers with the account named by the system property stub.account and fails without one;
// billing answers unpaid (no callback) unless a test called setPaid(true).
package com.dordavex7.common;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.dordavex7.pay.SjyxPaymentInfo;
import com.dordavex7.user.LoginInfo;

import java.util.UUID;

public class Sjyx {
    private static boolean paid;

    public static void setPaid(boolean paid) {
        Sjyx.paid = paid;
    }

    public static void sjInitInterface(Context context, int appId, String appKey, String agent, boolean logDebug,
                                       InitListener listener) {
        if (appId > 0 && appKey != null && !appKey.isEmpty()) {
            listener.Success("init success, appId " + appId);
        } else {
            listener.fail("init fail: no appId or appKey");
        }
    }

    public static void sjLogin(Activity activity, LoginInfo loginInfo, ApiListenerInfo listener) {
        String account = System.getProperty("stub.account", "");
        LoginMessageInfo info = new LoginMessageInfo();
        if (account.isEmpty()) {
            info.setResult("fail");
            info.setMessage("no account signed in");
        } else {
            info.setResult("success");
            info.setUid(account);
            info.setUserName(account);
            info.setToken(UUID.randomUUID().toString());
        }
        listener.onSuccess(info);
    }

    public static void sjPayment(Activity activity, SjyxPaymentInfo payInfo, ApiListenerInfo listener) {
        Log.i("Sjyx", "sjPayment bill " + payInfo.getBillNo() + ", amount " + payInfo.getAmount() + ", uid "
                + payInfo.getUid() + (paid ? ": paid" : ": unpaid"));
        if (paid) {
            listener.onSuccess(payInfo.getBillNo());
        }
    }
}
