// Stand-in for the Xiaomi game SDK, which can't be had here.
// Sign-in answers code 0 with the account named by the system property stub.account, else -102;
// billing answers unpaid (-18004) unless a test called setPaid(true).
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiAppInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    private static final String TAG = "MiCommplatform";
    private static MiCommplatform instance;
    private static MiAppInfo appInfo;
    private static boolean paid;

    public static void setPaid(boolean paid) {
        MiCommplatform.paid = paid;
    }

    public static void Init(Context context, MiAppInfo info) {
        appInfo = info;
        Log.i(TAG, "Init appId " + info.getAppId() + ", appKey " + info.getAppKey());
    }

    public static MiCommplatform getInstance() {
        if (instance == null) {
            instance = new MiCommplatform();
        }
        return instance;
    }

    /**
     * Unlike the Xiaomi SDK, which opens its own sign-in screen and answers later, this stub
     * answers at once, on the caller's thread, without any screen.
     */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        String account = System.getProperty("stub.account", "");
        if (appInfo == null || account.isEmpty()) {
            listener.finishLoginProcess(-102, null);
        } else {
            long uid = account.hashCode() & 0x7fffffffL;
            listener.finishLoginProcess(0, new MiAccountInfo(uid, account, UUID.randomUUID().toString()));
        }
    }

    /**
     * This stub also shows no payment screen and calls finishPayProcess before returning; the
     * Xiaomi SDK reports only after its own payment screen.
     */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        Log.i(TAG, "miUniPay order " + buyInfo.getCpOrderId() + ", amount " + buyInfo.getAmount() + ", "
                + buyInfo.getExtraInfo() + (paid ? ": paid" : ": unpaid"));
        listener.finishPayProcess(paid ? 0 : -18004);
    }
}
